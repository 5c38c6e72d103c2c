package blackboard.admin.data;

import blackboard.data.BbObjectDef;

/**
 * The object definition for {@link AdminObject}
 *
 */
public interface AdminObjectDef extends BbObjectDef
{
  /**
   * The attribute name for the data source batch uid.
   */
  public static final String DATA_SOURCE_BATCH_UID = "DataSourceBatchUid";

  /**
   * The attribute name for the rec status.
   */
  public static final String REC_STATUS = "RecStatus";

  /**
   * The attribute name for the row status.
   */
  public static final String ROW_STATUS = "RowStatus";

  /**
   * The attribute name for the data source id.
   */
  public static final String DATA_SOURCE_ID = "DataSourceId";
}
