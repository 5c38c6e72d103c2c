/*
 * Attribute key constants matching the strings DataSource passes to its attribute map.
 */
package blackboard.admin.data.datasource;

import blackboard.data.datasource.BbDataSourceDef;

public abstract interface DataSourceDef extends BbDataSourceDef
{
  public static final String NEW_BATCH_UID = "ReplacementBatchUid";
  public static final String ROW_STATUS = "RowStatus";
}
