package blackboard.admin.persist.category.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * Select query over a category table joined to itself for the parent category, so that the
 * parent's batch uid comes back as column parent_batch_uid. The join sits in a derived table named
 * like the category table, so criteria on parent_batch_uid need no custom parameter.
 */
public class CategorySelectQuery extends AdminSelectQuery
{
  /**
   * Column of the category table that holds the parent category's pk1.
   */
  private final String _parentColumn;

  public CategorySelectQuery(DbObjectMap map, String sTableName, String sParentColumn)
  {
    super(map, sTableName);
    _parentColumn = sParentColumn;
  }

  /**
   * The derived table reuses the table name, so outer references to that name, including criteria,
   * still resolve.
   */
  @Override
  protected String getSelectClause(String tableName)
  {
    // A left join keeps the categories that have no parent.
    return "SELECT " + tableName + ".*, data_source.batch_uid as data_src_batch_uid FROM "
        + "(SELECT " + tableName + ".*, P.batch_uid as parent_batch_uid FROM " + tableName
        + " LEFT OUTER JOIN " + tableName + " P ON P.pk1 = " + tableName + "." + _parentColumn + ") "
        + tableName + ", data_source ";
  }
}
