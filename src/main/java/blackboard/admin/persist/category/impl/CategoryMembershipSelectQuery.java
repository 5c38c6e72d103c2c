package blackboard.admin.persist.category.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * Select query over a category membership table joined with the category table and course_main, so
 * that the category's and the course's batch uids and pk1s come back as the map's p_ columns. The
 * joins sit in a derived table named like the membership table, so criteria on those columns need no
 * custom parameter.
 */
public class CategoryMembershipSelectQuery extends AdminSelectQuery
{
  /**
   * Category table joined on _categoryColumn of the membership table.
   */
  private final String _categoryTable;

  private final String _categoryColumn;

  /**
   * @param sCategoryColumn
   *          the membership table's column for the category pk1 (the map calls it "p_" + this, and
   *          its batch uid the same with "batch_uid" for "pk1")
   */
  public CategoryMembershipSelectQuery(DbObjectMap map, String sTableName, String sCategoryTable,
      String sCategoryColumn)
  {
    super(map, sTableName);
    _categoryTable = sCategoryTable;
    _categoryColumn = sCategoryColumn;
  }

  @Override
  protected String getSelectClause(String tableName)
  {
    // Inner joins are used, so a membership whose category or course row is missing is not
    // returned. Example: "gatewaycat_pk1" gives the columns p_gatewaycat_batch_uid and
    // p_gatewaycat_pk1. Every "pk1" in the column name is replaced.
    return "SELECT " + tableName + ".*, data_source.batch_uid as data_src_batch_uid FROM "
        + "(SELECT " + tableName + ".*, "
        + "C.batch_uid as p_" + _categoryColumn.replace("pk1", "batch_uid") + ", "
        + "C.pk1 as p_" + _categoryColumn + ", "
        + "M.batch_uid as p_crsmain_batch_uid, M.pk1 as p_crsmain_pk1 FROM " + tableName
        + " JOIN " + _categoryTable + " C ON C.pk1 = " + tableName + "." + _categoryColumn
        + " JOIN course_main M ON M.pk1 = " + tableName + ".crsmain_pk1) "
        + tableName + ", data_source ";
  }
}
