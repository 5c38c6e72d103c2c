package blackboard.admin.data.course;

import blackboard.admin.data.FieldValidationUtility;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.ValidationWarning;
import blackboard.data.course.Classification;
import blackboard.data.course.Course;
import blackboard.data.course.CourseManagerEx;
import blackboard.data.datasource.BbDataSource;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

import java.text.MessageFormat;
import java.util.regex.Matcher;

/**
 * Shared base for admin course objects; the service level and key attributes are fixed by
 * subclasses such as CourseSite.
 */
@PublicAPI
public abstract class AdminCourse extends Course implements IAdminObject
{
  private static final long serialVersionUID = 6689335688123695628L;

  /**
   * The underscore, period and hyphen characters are the extra characters accepted beyond letters
   * and digits.
   */
  private static final char validChars[] = { 0x5f/*_*/, 0x2e /*.*/, 0x2d/*-*/};
  
  public static char[] getValidChars()  {   
    // Returns a copy so callers cannot alter the shared array.
    return validChars.clone();
  }
  

  public AdminCourse()
  {
    super();
    //remove bbattributes we don't need using this class
    _bbAttributes.removeBbAttribute("RowStatus");

    // NavStyle starts as null so it stays unset unless a value is supplied.
    _bbAttributes.setBbEnum("NavStyle", null); 
    
    _bbAttributes.setString("DataSourceBatchUid", null);
    _bbAttributes.setString(AdminCourseDef.REPLACEMENT_BATCH_UID, null);
    // Initialize row status to default
    _bbAttributes.setBbEnum("RowStatus",IAdminObject.RowStatus.DEFAULT);
    // Initialize rec status to default
    _bbAttributes.setBbEnum("RecStatus",IAdminObject.RecStatus.DEFAULT);
    _bbAttributes.setString(AdminCourseDef.TEMPLATE_BATCH_UID, null);
    _bbAttributes.setString(AdminCourseDef.CLASSIFICATION_BATCH_UID, null);
    // Association refresh starts false; it is set only when associations must be recomputed.
    _bbAttributes.setBoolean(AdminCourseDef.ASSOCIATION_REFRESH_REQUIRED, false);
  }
  
  /**
   * Intentionally empty: the service level is set by the subclass constructor and cannot be
   * changed through this method.
   */
  public void setServiceLevel(ServiceLevel eLevel)
  {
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
    _bbAttributes.setBbEnum("RowStatus", eRowStatus);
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
    _bbAttributes.setString("DataSourceBatchUid",batchUid);
    // Only the most recently set of the data source batch uid or id stays dirty.
    _bbAttributes.getBbAttribute("DataSourceId").setIsDirty(false);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setDataSourceId(Id iDataSourceId)
  {
    _bbAttributes.setId("DataSourceId",iDataSourceId);
    _bbAttributes.getBbAttribute("DataSourceBatchUid").setIsDirty(false);
  }

	/**
	 * Sets replacement batch UID in this AdminCourse object
	 * @param batchUid replacement batch UID to be set in this AdminCourse object
	 */
	public void setReplacementBatchUid(String batchUid){
			_bbAttributes.setString(AdminCourseDef.REPLACEMENT_BATCH_UID, batchUid);
	}

	/**
	 * Returns replacement batch uid of this AdminCourse object
	 * @return replacement batch uid of this AdminCourse object
	 */
	public String getReplacementBatchUid(){
	  return _bbAttributes.getSafeString(AdminCourseDef.REPLACEMENT_BATCH_UID);
	}

	/**
	 * Returns template batch uid of this AdminCourse object. 
	 * @return template batch uid of this AdminCourse object. 
	 */
  public String getTemplateBatchUid() {
    return _bbAttributes.getSafeString(AdminCourseDef.TEMPLATE_BATCH_UID);
  }

  /**
   * Sets template batch uid in this AdminCourse object.
   * @param batchUid The template batch uid to be set in this AdminCourse object
   */
  public void setTemplateBatchUid(String batchUid) {
    _bbAttributes.setString(AdminCourseDef.TEMPLATE_BATCH_UID, batchUid);
  }

  /**
   * Returns classification batch uid of this AdminCourse
   * @return classification batch uid of this AdminCourse
   */
  public String getClassificationBatchUid() {
    return _bbAttributes.getSafeString(AdminCourseDef.CLASSIFICATION_BATCH_UID);
  }

  /**
   * Sets classification batch uid of this AdminCourse
   * @param batchUid classification batch uid to be set in this AdminCourse
   */
  public void setClassificationBatchUid(String batchUid) {
    _bbAttributes.setString(AdminCourseDef.CLASSIFICATION_BATCH_UID, batchUid);      
    //new batch uid, so old Id is invalid
    _bbAttributes.getBbAttribute("ClassificationId").setIsDirty(false);
  }

  
  /**
   * Sets classification id of this AdminCourse
   * @param iClassificationId classification id to be set in this AdminCourse
   */
  public void setClassificationId(Id iClassificationId) {
    _bbAttributes.setId("ClassificationId", iClassificationId);      
    //new Id, so old batch uid is invalid
    _bbAttributes.getBbAttribute(AdminCourseDef.CLASSIFICATION_BATCH_UID).setIsDirty(false);
  }

  /**
   * Sets classification of this AdminCourse along with its id
   * @param classif classification to be set in this AdminCourse
   */
  public void setClassification(Classification classif) {
    _bbAttributes.setBbObject("Classification",classif);
    // Throws NullPointerException on a null classification, after the object has already been
    // stored.
    setClassificationId(classif.getId());
  }
  
  /**
   * Sets whether the associations of this AdminCourse need a refresh
   * @param associationRefreshRequired true if a refresh is required
   */
  public void setAssociationRefreshRequired(boolean associationRefreshRequired) {
    _bbAttributes.setBoolean(AdminCourseDef.ASSOCIATION_REFRESH_REQUIRED, associationRefreshRequired);
  }

  /**
   * Returns whether the associations of this AdminCourse need a refresh
   * @return true if a refresh is required
   */
  public boolean isAssociationRefreshRequired()
  {
    return _bbAttributes.getSafeBoolean(AdminCourseDef.ASSOCIATION_REFRESH_REQUIRED);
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
		Object[] args = new Object[] { colName };
		
		String cstr = ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.constraint");		
		MessageFormat mf = new MessageFormat(ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.field"));
    
		//check data source batch uid
		colName = "DataSourceBatchUid";
		args[0] = colName;
	  String dataSourceBatchUid = getDataSourceBatchUid();
	  
		// The data source batch uid may be empty, is limited to 256 characters, and must not
		// contain characters matched by the course id pattern.
		if (!FieldValidationUtility.isValidString(dataSourceBatchUid, true, 256)
		    // and make sure it contains no invalid characters
		    || FieldValidationUtility.containsInvalidCharacters(dataSourceBatchUid,CourseManagerEx.COURSE_ID_PATTERN)) {
			ve.addWarning(new ValidationWarning(mf.format(args), cstr));			
		}

		//check title
		colName = "Title";
		args[0] = colName;
	
		if (!FieldValidationUtility.isValidString(getTitle(), true, 255)) {
			ve.addWarning(new ValidationWarning(mf.format(args), cstr));			
		}

    //check batch uid
    colName = "BatchUid";
    args[0] = colName;
  
    if (!FieldValidationUtility.isValidString(getBatchUid(), false, 256)) {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));      
    }

    //check replacement batch uid
    if (getBbAttributes().getBbAttribute(AdminCourseDef.REPLACEMENT_BATCH_UID).getIsDirty()) {     
      colName = AdminCourseDef.REPLACEMENT_BATCH_UID;
      args[0] = colName;
    
      if (!FieldValidationUtility.isValidString(getReplacementBatchUid(), false, 256)) {
        ve.addWarning(new ValidationWarning(mf.format(args), cstr));      
      }
    }

    //check course id
    colName = "CourseId";
    args[0] = colName;
  
    // Both branches leave the column name as "CourseId", so the service level does not change the
    // message.
    if(super.getServiceLevelType() != ServiceLevel.FULL)
    {
      colName = "CourseId";
      args[0] = colName;
    }
    
    String strCourseId = getCourseId();
    // The course id may be empty and is limited to 100 characters.
    if (!FieldValidationUtility.isValidString(strCourseId, true, 100)) {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));      
      
    }  
    if (strCourseId != null) {
      // Any match of the pattern counts as a disallowed character, so find() rather than matches()
      // is used; both warnings can be added for one value.
      Matcher matcher = CourseManagerEx.COURSE_ID_PATTERN.matcher(strCourseId);
      if (matcher.find()) {
        ve.addWarning(new ValidationWarning(mf.format(args), cstr)); 
      }
    }
    
    
    //check description
    colName = "Description";
    args[0] = colName;
  
    if (!FieldValidationUtility.isValidString(getDescription(), true, 4000)) {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));      
    }
    
    //check institution    
    colName = "InstitutionName";
    args[0] = colName;
  
    if (!FieldValidationUtility.isValidString(getInstitutionName(), true, 255)) {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));      
    }
    
    //If datasource id not set set to default datasource (2)
    Id dsId = getDataSourceId();
    if(!Id.isValid(dsId))
    {
      // Validation has a side effect: a missing or invalid data source id is replaced with the id
      // whose key is 2, even when validation then throws.
      setDataSourceId(Id.toId(BbDataSource.DATA_TYPE, 2L));
    }
    
    //throw message(s) 
    if (ve.getWarnings().size() > 0) {
      throw ve;
    }			
	}	
}
