package blackboard.admin.data;

import blackboard.data.BbObject;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

/**
 * Base class for all Blackboard ^Elevate objects
 */
@PublicAPI
public abstract class AdminObject extends BbObject implements IAdminObject
{
  private static final long serialVersionUID = 1034898584546409498L;

  // Constructor.
  /**
   * Constructor
   *
   */
  protected AdminObject()
  {
    // Every admin attribute is registered here with a default, so a getter on a fresh object
    // returns the default instead of failing on a missing attribute.
    _bbAttributes.setString(AdminObjectDef.DATA_SOURCE_BATCH_UID, null);
    _bbAttributes.setId(AdminObjectDef.DATA_SOURCE_ID, Id.UNSET_ID);
    // New objects start ENABLED and SMART_UPDATE, the DEFAULT values of the two enums.
    _bbAttributes.setBbEnum(AdminObjectDef.ROW_STATUS, RowStatus.DEFAULT);
    _bbAttributes.setBbEnum(AdminObjectDef.REC_STATUS, RecStatus.DEFAULT);
  }

  // Methods.

  /**
   * Gets the row status of the record. The row status may be one of these choices:<br>
   * {@link RowStatus#ENABLED} = the row is enabled<br>
   * {@link RowStatus#DISABLED} = the row is disabled<br>
   * {@link RowStatus#SOFT_DELETE} = the row is deleted<br>
   * {@link RowStatus#DELETE_PENDING} = the row is scheduled for deletion when the snapshot is published<br>
   * {@link RowStatus#COPY_PENDING} = the row is scheduled for copy when the snapshot is published<br>
   *
   * @return row status of the record
   */
  @Override
  public RowStatus getRowStatus()
  {
    // The cast holds only while ROW_STATUS is set through this class, which stores RowStatus
    // values only.
    return (RowStatus)_bbAttributes.getBbEnum(AdminObjectDef.ROW_STATUS);
  }

  /**
   * Sets the row status of the record. The row status may be one of these choices:<br>
   * {@link RowStatus#ENABLED} = the row is enabled<br>
   * {@link RowStatus#DISABLED} = the row is disabled<br>
   * {@link RowStatus#SOFT_DELETE} = the row is deleted<br>
   * {@link RowStatus#DELETE_PENDING} = the row is scheduled for deletion when the snapshot is published<br> 
   * {@link RowStatus#COPY_PENDING} = the row is scheduled for copy when the snapshot is published<br>
   *
   * @param eRowStatus - row status of the record
   */
  @Override
  public void setRowStatus(RowStatus eRowStatus)
  {
    _bbAttributes.setBbEnum(AdminObjectDef.ROW_STATUS,eRowStatus);
  }

  /**
   * Gets the rec status of the record. The rec status may be one of these choices:<br>
   * {@link RecStatus#ADD} = add the record<br>
   * {@link RecStatus#UPDATE} = upate the record<br>
   * {@link RecStatus#DELETE} = delete the record<br>
   * {@link RecStatus#SMART_UPDATE} = add or update the record depending on whether or not the record exists<br>
   */
  @Override
  public RecStatus getRecStatus()
  {
    return (RecStatus)_bbAttributes.getBbEnum(AdminObjectDef.REC_STATUS);
  }

  /**
   * Sets the rec status of the record. The rec status may be one of these choices:<br>
   * {@link RecStatus#ADD} = add the record<br>
   * {@link RecStatus#UPDATE} = upate the record<br>
   * {@link RecStatus#DELETE} = delete the record<br>
   * {@link RecStatus#SMART_UPDATE} = add or update the record depending on whether or not the record exists<br>
   */
  @Override
  public void setRecStatus(RecStatus eRecStatus)
  {
    _bbAttributes.setBbEnum(AdminObjectDef.REC_STATUS,eRecStatus);
  }

  /**
   * Get the data source batch uid
   * @return The data source batch uid
   */
  @Override
  public String getDataSourceBatchUid()
  {
    // The safe getter is used so callers do not have to handle a missing value themselves.
    return _bbAttributes.getSafeString(AdminObjectDef.DATA_SOURCE_BATCH_UID);
  }

  /**
   * Set the data source batchUid for the row
   * @param batchUid
   */
  @Override
  public void setDataSourceBatchUid(String batchUid)
  {
    _bbAttributes.setString(AdminObjectDef.DATA_SOURCE_BATCH_UID,batchUid);
    // Only one of batch uid and id is kept dirty: setting the batch uid clears the dirty flag on
    // the id.
    _bbAttributes.getBbAttribute(AdminObjectDef.DATA_SOURCE_ID).setIsDirty(false);
  }
}
