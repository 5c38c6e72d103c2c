package blackboard.admin.persist.category.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Select query over a category membership table that joins the category and course_main, so the
 * category's and the course's batch uids and pk1s come back as the p_ columns of the map.
 */
public class CategoryMembershipSelectQuery extends AdminSelectQuery
{
  /**
   * Table alias for the category
   */
  private static final String CATEGORY_ALIAS = "C";

  /**
   * Table alias for the course or organization
   */
  private static final String COURSE_ALIAS = "M";

  private final String _categoryTable;

  private final String _categoryColumn;

  private final String _categoryUidAlias;

  /**
   * @param sCategoryColumn
   *          the membership column that holds the category pk1, e.g. gatewaycat_pk1; the map's
   *          columns for the category are this name with "p_" before and "batch_uid" for "pk1".
   */
  public CategoryMembershipSelectQuery(DbObjectMap map, String sTableName, String sCategoryTable,
      String sCategoryColumn)
  {
    super(map, sTableName);
    _categoryTable = sCategoryTable;
    _categoryColumn = sCategoryColumn;
    _categoryUidAlias = "p_" + sCategoryColumn.replace("pk1", "batch_uid");
  }

  @Override
  protected String getSelectClause(String tableName)
  {
    return "SELECT " + tableName + ".*, "
        + CATEGORY_ALIAS + ".batch_uid as " + _categoryUidAlias + ", "
        + CATEGORY_ALIAS + ".pk1 as p_" + _categoryColumn + ", "
        + COURSE_ALIAS + ".batch_uid as p_crsmain_batch_uid, "
        + COURSE_ALIAS + ".pk1 as p_crsmain_pk1, "
        + "data_source.batch_uid as data_src_batch_uid "
        + " FROM " + tableName
        + " JOIN " + _categoryTable + " " + CATEGORY_ALIAS
        + " ON " + CATEGORY_ALIAS + ".pk1 = " + tableName + "." + _categoryColumn
        + " JOIN course_main " + COURSE_ALIAS
        + " ON " + COURSE_ALIAS + ".pk1 = " + tableName + ".crsmain_pk1, "
        + "data_source ";
  }

  @Override
  protected List<String> getCustomParameter(String colName)
  {
    String customParam;
    if (colName.equals(_categoryUidAlias))
    {
      customParam = CATEGORY_ALIAS + ".batch_uid ";
    }
    else if (colName.equals("p_" + _categoryColumn))
    {
      customParam = CATEGORY_ALIAS + ".pk1 ";
    }
    else if (colName.equals("p_crsmain_batch_uid"))
    {
      customParam = COURSE_ALIAS + ".batch_uid ";
    }
    else if (colName.equals("p_crsmain_pk1"))
    {
      customParam = COURSE_ALIAS + ".pk1 ";
    }
    else
    {
      return super.getCustomParameter(colName);
    }
    List<String> customSql = new ArrayList<String>();
    customSql.add(customParam);
    customSql.add("");
    return customSql;
  }
}
