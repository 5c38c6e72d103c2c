package blackboard.admin.data.category;

import blackboard.admin.data.AdminObjectDef;
import blackboard.admin.data.FieldValidationUtility;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.ValidationWarning;
import blackboard.data.category.BbAdminCategory;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

import java.text.MessageFormat;

/**
 * Base class for all Blackboard ^Elevate categories
 */
@PublicAPI
public abstract class AdminCategory extends BbAdminCategory implements IAdminObject 
{
  private static final long serialVersionUID = -1288042271754450521L;

  // Constructor.
  /**
   * Constructor
   *
   */
  protected AdminCategory()
  {
    // The inherited RowStatus attribute is removed first, so the one set next holds the admin
    // RowStatus enum that getRowStatus casts to.
    _bbAttributes.removeBbAttribute(CategoryDef.ROW_STATUS);
    _bbAttributes.setBbEnum(CategoryDef.ROW_STATUS, IAdminObject.RowStatus.DEFAULT);
    _bbAttributes.setBbEnum(AdminObjectDef.REC_STATUS, IAdminObject.RecStatus.DEFAULT);
    // Registers the batch-uid attributes empty, so getters and dirty checks find them before any
    // setter runs.
    _bbAttributes.setString(CategoryDef.PARENT_BATCH_UID, null);
    _bbAttributes.setString(CategoryDef.REPLACEMENT_BATCH_UID, null);
    _bbAttributes.setString(AdminObjectDef.DATA_SOURCE_BATCH_UID, null);
  }

  // Methods.

  /**
   * Get the batch uid of the replacement replacementBatchUid for this category
   * @return The replacement batch uid
   */
  public String getReplacementBatchUid()
  {
    return _bbAttributes.getSafeString(CategoryDef.REPLACEMENT_BATCH_UID);
  }

  /**
   * Set the replacement batch uid
   * @param replacementBatchUid
   */
  public void setReplacementBatchUid(String replacementBatchUid)
  {
    _bbAttributes.setString(CategoryDef.REPLACEMENT_BATCH_UID,replacementBatchUid);
  }

  /**
   * Get the batch UID of the parent for this category
   * @return The parent batch uid
   */
  public String getParentBatchUid()
  {
    return _bbAttributes.getSafeString(CategoryDef.PARENT_BATCH_UID);
  }

  /**
   * Set the batch UID of the parent for this category
   * @param batchUid
   */
  public void setParentBatchUid(String batchUid)
  {
    _bbAttributes.setString(CategoryDef.PARENT_BATCH_UID,batchUid);
    // Only one of parent batch uid and ParentId stays dirty; setting the batch uid clears
    // ParentId.
    _bbAttributes.getBbAttribute("ParentId").setIsDirty(false);
  }

  /**
   * Get the data source batch uid.
   * @return The data source batch uid
   */
  @Override
  public String getDataSourceBatchUid()
  {
    return _bbAttributes.getSafeString(AdminObjectDef.DATA_SOURCE_BATCH_UID);
  }

  /**
   * Sets the data source batch uid.
   * @param batchUid
   */
  @Override
  public void setDataSourceBatchUid(String batchUid)
  {
    _bbAttributes.setString(AdminObjectDef.DATA_SOURCE_BATCH_UID, batchUid);
    // Setting the batch uid clears the dirty flag on the data source id, so only one of the pair
    // stays marked.
    _bbAttributes.getBbAttribute(AdminObjectDef.DATA_SOURCE_ID).setIsDirty(false);
  }

  @Override
  public void setDataSourceId(Id iDataSourceId)
  {
    _bbAttributes.setId(AdminObjectDef.DATA_SOURCE_ID, iDataSourceId);
    // This is the reverse of setDataSourceBatchUid: setting the id clears the dirty flag on the
    // batch uid.
    _bbAttributes.getBbAttribute(AdminObjectDef.DATA_SOURCE_BATCH_UID).setIsDirty(false);
  }

  /**
   * Gets the rec status of the record. The rec status may be one of these choices:<br>
   * {@link RecStatus#ADD} = add the record<br>
   * {@link RecStatus#UPDATE} = upate the record<br>
   * {@link RecStatus#DELETE} = delete the record<br>
   * {@link RecStatus#SMART_UPDATE} = add or update the record depending on whether or not the record exists<br>
   * The default is {@link RecStatus#SMART_UPDATE}<br>
   */
  @Override
  public IAdminObject.RecStatus getRecStatus()
  {
    return (IAdminObject.RecStatus)_bbAttributes.getBbEnum(AdminObjectDef.REC_STATUS);
  }

  /**
   * Sets the rec status of the record. The rec status may be one of these choices:<br>
   * {@link RecStatus#ADD} = add the record<br>
   * {@link RecStatus#UPDATE} = upate the record<br>
   * {@link RecStatus#DELETE} = delete the record<br>
   * {@link RecStatus#SMART_UPDATE} = add or update the record depending on whether or not the record exists<br>
   * The default is {@link RecStatus#SMART_UPDATE}<br>
   */
  @Override
  public void setRecStatus(IAdminObject.RecStatus eRecStatus)
  {
    _bbAttributes.setBbEnum(AdminObjectDef.REC_STATUS,eRecStatus);
  }

  /**
   * Sets the row status of the record. The row status may be one of these choices:<br>
   * {@link RowStatus#ENABLED} = the row is enabled<br>
   * {@link RowStatus#DISABLED} = the row is disabled<br>
   * {@link RowStatus#SOFT_DELETE} = the row is deleted<br>
   * {@link RowStatus#DELETE_PENDING} = the row is scheduled for deletion when the snapshot is published<br>
   * {@link RowStatus#COPY_PENDING} = the row is scheduled for copy when the snapshot is published<br>
   * The default is {@link RowStatus#ENABLED}<br>
   */
  @Override
  public void setRowStatus(IAdminObject.RowStatus eRowStatus)
  {
    _bbAttributes.setBbEnum(CategoryDef.ROW_STATUS, eRowStatus);
  }

  /** {@inheritDoc} */
  @Override
  public IAdminObject.RowStatus getRowStatus()
  {
    return (IAdminObject.RowStatus)_bbAttributes.getBbEnum(CategoryDef.ROW_STATUS);  
  }
  
  // Validates the string fields of the object
  @Override
  public void validate()
    throws ValidationException
  {
    ValidationException ve = new ValidationException();
    String colName = "";
    // args holds one element, which is replaced before each format call; reassigning colName alone
    // would not change it.
    Object[] args = {colName};

    String cstr = ConfigurationManager
                    .getGlobalLocaleExceptionMessage("data.validation.constraint");

    MessageFormat mf = new MessageFormat(
                          ConfigurationManager
                             .getGlobalLocaleExceptionMessage("data.validation.field"));

    colName = "DataSourceBatchUid";
    args[0] = colName;
    // DataSourceBatchUid may be null, up to 256 chars.
    if (!FieldValidationUtility.isValidString(getDataSourceBatchUid(), true, 256))
    {
      ve.addWarning( new ValidationWarning( mf.format(args), cstr ) );
    }

    colName = "BatchUid";
    args[0] = colName;
    // BatchUid is required and must be non-empty, up to 256 chars.
    if (!FieldValidationUtility.isValidString(getBatchUid(), false, 256))
    {
      ve.addWarning( new ValidationWarning( mf.format(args), cstr ) );
    }

    // Validate if value were set explicitly by the caller
    if (getBbAttributes().getBbAttribute(CategoryDef.REPLACEMENT_BATCH_UID).getIsDirty())
    {
      colName = "ReplacementBatchUid";
      args[0] = colName;
      if (!FieldValidationUtility.isValidString(getReplacementBatchUid(), false, 256))
      {
        ve.addWarning( new ValidationWarning( mf.format(args), cstr ) );
      }
    }

    colName = "Title";
    args[0] = colName;
    // Title is limited to 255 chars, one fewer than the uid fields.
    if (!FieldValidationUtility.isValidString(getTitle(), true, 255))
    {
      ve.addWarning( new ValidationWarning( mf.format(args), cstr ) );
    }

    colName = "Description";
    args[0] = colName;
    if (!FieldValidationUtility.isValidString(getDescription(), true, 1000))
    {
      ve.addWarning( new ValidationWarning( mf.format(args), cstr ) );
    }

    // All field problems are gathered first and thrown together as one exception.
    if ( ve.getWarnings().size() > 0 )
      throw ve;

  }
}
