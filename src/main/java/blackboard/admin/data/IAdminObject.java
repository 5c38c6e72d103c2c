package blackboard.admin.data;

import blackboard.base.BbEnum;
import blackboard.data.IBbObject;
import blackboard.data.ValidationException;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

/**
 * Interface for all Blackboard ^Elevate objects
 */
@PublicAPI
public interface IAdminObject extends IBbObject
{
  // Methods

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
  public RowStatus getRowStatus();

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
  public void setRowStatus(RowStatus eRowStatus);

  /**
   * Gets the rec status of the record. The rec status may be one of these choices:<br>
   * {@link RecStatus#ADD} = add the record<br>
   * {@link RecStatus#UPDATE} = upate the record<br>
   * {@link RecStatus#DELETE} = delete the record<br>
   * {@link RecStatus#SMART_UPDATE} = add or update the record depending on whether or not the record exists<br>
   *
   * @return rec status of the record
   */
  public RecStatus getRecStatus();

  /**
   * Sets the rec status of the record. The rec status may be one of these choices:<br>
   * {@link RecStatus#ADD} = add the record<br>
   * {@link RecStatus#UPDATE} = upate the record<br>
   * {@link RecStatus#DELETE} = delete the record<br>
   * {@link RecStatus#SMART_UPDATE} = add or update the record depending on whether or not the record exists<br>
   *
   * @param eRecStatus - rec status of the record
   */
  public void setRecStatus(RecStatus eRecStatus);

  /**
   * Get the data source batch uid from the object
   * @return The data source batch uid
   */
  public String getDataSourceBatchUid();

  /**
   * Set the data source batch uid for the object
   * @param batchUid
   */
  public void setDataSourceBatchUid(String batchUid);

  /**
   * Get the data source id of the object.
   * @return The data source id
   */
  public Id getDataSourceId();

  /**
   * Set the data source for the object
   * @param dataSourceId
   */
  public void setDataSourceId(Id dataSourceId);

  /**
   * Validates the object.
   */
  public void validate() throws ValidationException;

  // Enums

  /**
   * Enum for status of the row (or record)
   *
   */
  public static final class RowStatus extends BbEnum
  {
    /**
     * The row status = enabled
     */
    public static final RowStatus ENABLED          = new RowStatus("ENABLED");
    
    /**
     * The row status = soft delete
     */
    public static final RowStatus SOFT_DELETE      = new RowStatus("SOFT_DELETE");
    
    /**
     * The row status = disabled
     */
    public static final RowStatus DISABLED         = new RowStatus("DISABLED");
    
    /**
     * The row status = delete pending
     */
    public static final RowStatus DELETE_PENDING   = new RowStatus("DELETE_PENDING");
    
    /**
     * The row status = copy pending
     */
    public static final RowStatus COPY_PENDING     = new RowStatus("COPY_PENDING");

    /**
     * The default row status.
     */
    public static final RowStatus DEFAULT = (RowStatus)defineDefault(ENABLED);

    /**
     * Each status instance is created once here; the constructor is private, so no other values
     * can exist.
     */
    static final long serialVersionUID = 1L;
    private RowStatus(String enumFieldName)
    {
      super(enumFieldName);
    }

    /**
     *  Gets the list of values.
     *
     *
     *  @return the list of values
     */
    public static RowStatus[] getValues()
    {
      // Returns every RowStatus registered with BbEnum.
      return (RowStatus[])BbEnum.getValues(RowStatus.class);
    }

    /**
     *  Returns the RowStatus with the specified external string. Throws an IllegalArgumentException
     *  if the string is not a valid enumeration.
     *
     *  @param externalString   The external string corresponding to the RowStatus.
     *  @return the RowStatus object represented by the external string.
     *  @throws IllegalArgumentException
     */
    public static RowStatus fromExternalString(String externalString)
        throws IllegalArgumentException
    {
      // Throws IllegalArgumentException for a string that is not one of the registered names.
      return (RowStatus) BbEnum.fromExternalString(externalString, RowStatus.class);
    }
  }

  /**
   * Enum for status of record status
   *
   */
  public static final class RecStatus extends BbEnum
  {
    /**
     * The record status = add
     */
    public static final RecStatus ADD = new RecStatus("1");
    
    /**
     * The record status = update
     */
    public static final RecStatus UPDATE = new RecStatus("2");
    
    /**
     * The record status = delete
     */
    public static final RecStatus DELETE = new RecStatus("3");
    
    /**
     * The record status = add or update as needed
     */
    public static final RecStatus SMART_UPDATE = new RecStatus("4");
    
    /**
     * The default record status = smart update
     */
    public static final RecStatus DEFAULT = (RecStatus) defineDefault(SMART_UPDATE);

    static final long serialVersionUID = 1L;
    private RecStatus(String enumFieldName)
    {
      super(enumFieldName);
    }

    /**
     *  Gets the list of values.
     *
     *
     *  @return the list of values
     */
    public static RecStatus[] getValues()
    {
      return (RecStatus[])BbEnum.getValues(RecStatus.class);
    }

    /**
     *  Returns the RecStatus with the specified external string. Throws an IllegalArgumentException
     *  if the string is not a valid enumeration.
     *
     *  @param externalString   The external string corresponding to the RecStatus.
     *  @return the RecStatus object represented by the external string.
     *  @throws IllegalArgumentException
     */
    public static RecStatus fromExternalString(String externalString)
        throws IllegalArgumentException
    {
      // Matches codes such as "4" and throws IllegalArgumentException for any other string.
      return (RecStatus) BbEnum.fromExternalString(externalString, RecStatus.class);
    }
  }
}
