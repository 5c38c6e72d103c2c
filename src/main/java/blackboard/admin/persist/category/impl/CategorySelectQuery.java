package blackboard.admin.persist.category.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Select query over a category table that joins the table to itself for the parent category, so
 * the parent's batch uid comes back as column parent_batch_uid.
 */
public class CategorySelectQuery extends AdminSelectQuery
{
  /**
   * Table alias for the parent category
   */
  private static final String PARENT_ALIAS = "P";

  private final String _parentColumn;

  public CategorySelectQuery(DbObjectMap map, String sTableName, String sParentColumn)
  {
    super(map, sTableName);
    _parentColumn = sParentColumn;
  }

  @Override
  protected String getSelectClause(String tableName)
  {
    // A left join keeps the categories that have no parent.
    return "SELECT " + tableName + ".*, "
        + PARENT_ALIAS + ".batch_uid as parent_batch_uid, "
        + "data_source.batch_uid as data_src_batch_uid "
        + " FROM " + tableName + " LEFT OUTER JOIN " + tableName + " " + PARENT_ALIAS
        + " ON " + PARENT_ALIAS + ".pk1 = " + tableName + "." + _parentColumn + ", "
        + "data_source ";
  }

  @Override
  protected List<String> getCustomParameter(String colName)
  {
    if (!colName.equals("parent_batch_uid"))
    {
      return super.getCustomParameter(colName);
    }
    List<String> customSql = new ArrayList<String>();
    customSql.add(PARENT_ALIAS + ".batch_uid ");
    customSql.add("");
    return customSql;
  }
}
