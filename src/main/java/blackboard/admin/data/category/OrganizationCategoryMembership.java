package blackboard.admin.data.category;

import blackboard.admin.data.FieldValidationUtility;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.ValidationWarning;
import blackboard.data.category.BbOrganizationCategoryMembership;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

import java.text.MessageFormat;

/**
 * Admin Organization Category Membership
 * <p>
 * CategoryMembership object.
 * 
 */
@PublicAPI
public class OrganizationCategoryMembership extends BbOrganizationCategoryMembership implements IAdminObject
{
  /**
   * Serialized form identifier; changing it makes previously serialized instances fail to
   * deserialize.
   */
  private static final long serialVersionUID = -2264012971445369484L;
  /**
   * The data type is keyed on the base membership class, so persistence treats this admin object
   * as that type.
   */
  public static final DataType DATA_TYPE = new DataType(BbOrganizationCategoryMembership.class);
    
   /**
   * Constructor which calls super and reset.
   */
  public OrganizationCategoryMembership()
  { 
    super();
    //remove bbattributes we don't need using this class
    _bbAttributes.removeBbAttribute("RowStatus");
    
    // Category and organization related
    _bbAttributes.setString("CategoryBatchUid",null);
    _bbAttributes.setString("GroupBatchUid",null);
    
    //DataSourceBatchUid initialized to null
    _bbAttributes.setString("DataSourceBatchUid", null);
    
    // Initialize row status to default
    _bbAttributes.setBbEnum("RowStatus",IAdminObject.RowStatus.DEFAULT);
    // Initialize rec status to default
    _bbAttributes.setBbEnum("RecStatus",IAdminObject.RecStatus.DEFAULT);
    
    // Reset runs last so the defaults set above do not count as dirty changes and are not written
    // unless later set explicitly.
    _bbAttributes.reset();
  }
  
  /**
   * Method getDataType tells what DataType can own this OrganizationCategoryMembership.
   * @return DataType
   */
  @Override
  public DataType getDataType()
  {
    return DATA_TYPE;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDataSourceId(Id iDataSourceId)
  {
    // Setting the id clears the dirty flag on the batch uid, so only the most recently set key of
    // the pair is treated as changed.
    _bbAttributes.setId("DataSourceId", iDataSourceId);
    //new id means batch uid is invalid
    _bbAttributes.getBbAttribute("DataSourceBatchUid").setIsDirty(false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDataSourceBatchUid()
  {
    return _bbAttributes.getSafeString("DataSourceBatchUid");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDataSourceBatchUid(String batchUid)
  {
    // Mirror of setDataSourceId: only the last set of the id or the batch uid stays dirty.
    _bbAttributes.setString("DataSourceBatchUid",batchUid);
    //new batch uid means id is invalid
    _bbAttributes.getBbAttribute("DataSourceId").setIsDirty(false);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public RecStatus getRecStatus() {
    return (RecStatus)_bbAttributes.getBbEnum("RecStatus");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setRecStatus(RecStatus eRecStatus) {
    _bbAttributes.setBbEnum("RecStatus", eRecStatus);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public RowStatus getRowStatus() {
    return (RowStatus)_bbAttributes.getBbEnum("RowStatus");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setRowStatus(RowStatus eRowStatus) {
    _bbAttributes.setBbEnum("RowStatus",eRowStatus);
  }
  
  /**
   * Get organization (group) batch uid.
   * 
   * @return uid of organization (group)
   */
  public String getOrganizationBatchUid()
  {
    return _bbAttributes.getSafeString("GroupBatchUid");
  }
  
  /**
   * Set organization (group) batch uid.
   * 
   * @param batchUid uid of organization (group)
   */
  public void setOrganizationBatchUid(String batchUid)
  {
    // Setting the organization batch uid clears the dirty flag on the "CourseId" attribute, which
    // the id setter below pairs with.
    _bbAttributes.setString("GroupBatchUid",batchUid);
    //new batch uid means id is invalid
    _bbAttributes.getBbAttribute("CourseId").setIsDirty(false);
  }
  
  /**
   * Set organization id.
   * <p>
   * The organization batch uid is marked as not dirty.
   * 
   * @param id organization id
   */
  @Override
  public void setOrganizationId(Id id)
  {
    // The base setter runs first, then the batch uid is cleared, so only the id remains dirty.
    super.setOrganizationId(id);
    _bbAttributes.getBbAttribute("GroupBatchUid").setIsDirty(false);
  }
  
  /**
   * Get category batch uid.
   * 
   * @return uid of category
   */
  public String getCategoryBatchUid()
  {
    return _bbAttributes.getSafeString("CategoryBatchUid");
  }
  
  /**
   * Set category batch uid.
   * 
   * @param batchUid uid of category
   */
  public void setCategoryBatchUid(String batchUid)
  {
    _bbAttributes.setString("CategoryBatchUid",batchUid);
    //new batch uid means id is invalid
    _bbAttributes.getBbAttribute("CategoryId").setIsDirty(false);
  }
  
  
    
  /**
   * {@inheritDoc}
   */
  @Override
  public void validate() throws ValidationException
  {
    ValidationException ve = new ValidationException();
    
    //parm for static messages
    String colName = "";
    // The array is reused for every field; args[0] is overwritten before each format call, so
    // reassigning colName alone changes nothing.
    Object[] args = new Object[] { colName };
    
    String cstr = ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.constraint");   
    MessageFormat mf = new MessageFormat(ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.field"));
    
    //check datasource batchuid
    colName = "DataSourceBatchUid";
    args[0] = colName;
  
    // The data source batch uid may be empty (second argument true) but is limited to 256
    // characters; category and group batch uids are required.
    if (!FieldValidationUtility.isValidString(getDataSourceBatchUid(), true, 256)) {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));      
    }

    //check category batchuid
    colName = "CategoryBatchUid";
    args[0] = colName;
  
    if (!FieldValidationUtility.isValidString(getCategoryBatchUid(), false, 256)) {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));      
    }

    //check organization batchuid
    colName = "GroupBatchUid";
    args[0] = colName;
  
    if (!FieldValidationUtility.isValidString(getOrganizationBatchUid(), false, 256)) {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));      
    }

    //throw message(s) 
    if (ve.getWarnings().size() > 0) {
      // All failing fields are collected first so one exception reports every warning at once;
      // nothing is thrown when all checks pass.
      throw ve;
    }     
  }
 
 
}
