package blackboard.admin.data.category;

import blackboard.admin.data.AdminObjectDef;
import blackboard.admin.data.FieldValidationUtility;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.ValidationWarning;
import blackboard.data.category.BbCourseCategoryMembership;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

import java.text.MessageFormat;

/**
 * The Blackboard ^Elevate Course Category Membership
 */
@PublicAPI
public class CourseCategoryMembership extends BbCourseCategoryMembership implements IAdminObject
{
  private static final long serialVersionUID = -6004635817442026919L;

  // Constructor.
  /**
   * Constructor
   */
  public CourseCategoryMembership()
  {
    // The inherited RowStatus attribute is removed first, so the one set below holds the admin
    // RowStatus that getRowStatus casts to.
    _bbAttributes.removeBbAttribute(AdminObjectDef.ROW_STATUS);
    _bbAttributes.setString(CategoryMembershipDef.CATEGORY_BATCH_UID, null);
    _bbAttributes.setString(CategoryMembershipDef.GROUP_BATCH_UID, null);
    _bbAttributes.setString(AdminObjectDef.DATA_SOURCE_BATCH_UID, null);
    _bbAttributes.setBbEnum(AdminObjectDef.ROW_STATUS, IAdminObject.RowStatus.DEFAULT);
    _bbAttributes.setBbEnum(AdminObjectDef.REC_STATUS, IAdminObject.RecStatus.DEFAULT);
    // reset runs after the defaults are set, so validate and persistence do not treat them as
    // caller changes.
    _bbAttributes.reset();
  }

  // Methods.
  public static final DataType DATA_TYPE = new DataType(BbCourseCategoryMembership.class);

  /**
   * @see blackboard.persist.PersistentObject#getDataType()
   */
  @Override
  public DataType getDataType()
  {
    return DATA_TYPE;
  }

  /** {@inheritDoc} */
  @Override
  public void setDataSourceId(Id iDataSourceId)
  {
    _bbAttributes.setId(AdminObjectDef.DATA_SOURCE_ID, iDataSourceId);
    // Setting the data source id clears the dirty flag on its batch uid, so only one of the pair
    // stays marked.
    _bbAttributes.getBbAttribute(AdminObjectDef.DATA_SOURCE_BATCH_UID).setIsDirty(false);
  }

  /** {@inheritDoc} */
  @Override
  public String getDataSourceBatchUid()
  {
    return _bbAttributes.getSafeString(AdminObjectDef.DATA_SOURCE_BATCH_UID);
  }

  /** {@inheritDoc} */
  @Override
  public void setDataSourceBatchUid(String batchUid)
  {
    _bbAttributes.setString(AdminObjectDef.DATA_SOURCE_BATCH_UID, batchUid);
    // This is the reverse: setting the batch uid clears the dirty flag on the data source id.
    _bbAttributes.getBbAttribute(AdminObjectDef.DATA_SOURCE_ID).setIsDirty(false);
  }

  /**
   * Gets the rec status of the record. The rec status may be one of these choices:<br>
   * {@link RecStatus#ADD} = add the record<br>
   * {@link RecStatus#UPDATE} = upate the record<br>
   * {@link RecStatus#DELETE} = delete the record<br>
   * {@link RecStatus#SMART_UPDATE} = add or update the record depending on whether or not the record exists<br>
   *
   * @return rec status of the record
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
   *
   * @param eRecStatus - rec status of the record
   */
  @Override
  public void setRecStatus(IAdminObject.RecStatus eRecStatus)
  {
    _bbAttributes.setBbEnum(AdminObjectDef.REC_STATUS,eRecStatus);
  }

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
  public IAdminObject.RowStatus getRowStatus()
  {
    return (IAdminObject.RowStatus)_bbAttributes.getBbEnum(AdminObjectDef.ROW_STATUS);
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
  public void setRowStatus(IAdminObject.RowStatus eRowStatus)
  {
    _bbAttributes.setBbEnum(AdminObjectDef.ROW_STATUS,eRowStatus);
  }

  /**
   * The course site batch uid is kept in the GROUP_BATCH_UID attribute.
   */
  public String getCourseSiteBatchUid()
  {
    return _bbAttributes.getSafeString(CategoryMembershipDef.GROUP_BATCH_UID);
  }

  public void setCourseSiteBatchUid(String batchUid)
  {
    _bbAttributes.setString(CategoryMembershipDef.GROUP_BATCH_UID,batchUid);
    // Setting the batch uid clears the dirty flag on CourseId, so only one of the pair stays
    // marked.
    _bbAttributes.getBbAttribute("CourseId").setIsDirty(false);
  }

  public Id getCourseSiteId()
  {
    return super.getCourseId();
  }

  public void setCourseSiteId(Id id)
  {
    super.setCourseId(id);
    // Setting the course id clears the dirty flag on the group batch uid, so only one of the pair
    // stays marked.
    _bbAttributes.getBbAttribute(CategoryMembershipDef.GROUP_BATCH_UID).setIsDirty(false);
  }

  /**
   * Get the batch UID of the category
   * @return The category batch uid
   */
  public String getCategoryBatchUid()
  {
    return _bbAttributes.getSafeString(CategoryMembershipDef.CATEGORY_BATCH_UID);
  }

  /**
   * Set the batch UID of the category
   * @param batchUid
   */
  public void setCategoryBatchUid(String batchUid)
  {
    _bbAttributes.setString(CategoryMembershipDef.CATEGORY_BATCH_UID, batchUid);
    // Setting the batch uid clears the dirty flag on CategoryId.
    _bbAttributes.getBbAttribute("CategoryId").setIsDirty(false);
  }

  // Validates the string fields of the object
  @Override
  public void validate()
    throws ValidationException
  {
    ValidationException ve = new ValidationException();

    String colName = "";
    Object[] args = {colName};

    String cstr = ConfigurationManager
                    .getGlobalLocaleExceptionMessage("data.validation.constraint");

    MessageFormat mf = new MessageFormat(
                          ConfigurationManager
                             .getGlobalLocaleExceptionMessage("data.validation.field"));

    colName = "DataSourceBatchUid";
    args[0] = colName;
    if (!FieldValidationUtility.isValidString(getDataSourceBatchUid(), true, 256))
    {
      ve.addWarning( new ValidationWarning( mf.format(args), cstr ) );
    }

    colName = "CategoryBatchUid";
    args[0] = colName;
    // The category and group batch uids are both required, non-empty, and at most 256 chars.
    if (!FieldValidationUtility.isValidString(getCategoryBatchUid(), false, 256))
    {
      ve.addWarning( new ValidationWarning( mf.format(args), cstr ) );
    }

    colName = "GroupBatchUid";
    args[0] = colName;
    if (!FieldValidationUtility.isValidString(getCourseSiteBatchUid(), false, 256))
    {
      ve.addWarning( new ValidationWarning( mf.format(args), cstr ) );
    }

    // All failures are gathered first and thrown together as one exception.
    if ( ve.getWarnings().size() > 0 )
      throw ve;

  }
}
