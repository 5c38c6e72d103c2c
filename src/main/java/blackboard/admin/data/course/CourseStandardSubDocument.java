/*
 * Links a course to a standard sub document through their two batch uids, plus a data source id.
 * Validation is driven by the @NotNull annotations on the two batch uid getters rather than
 * hand-written checks. Persist, the record and row statuses, the data source batch uid and the
 * dates all throw RuntimeException("Not supported") instead of storing or returning anything.
 */
package blackboard.admin.data.course;

import blackboard.admin.data.AdminObject;
import blackboard.admin.data.IAdminObject;
import blackboard.data.ValidationException;
import blackboard.data.ValidationExceptionViolationListener;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.validation.constraints.NotNull;
import blackboard.platform.validation.service.ValidatorFactory;

import java.util.Calendar;

public class CourseStandardSubDocument extends AdminObject
{
  private static final long serialVersionUID = 178918114613376995L;
  public static final DataType DATA_TYPE = new DataType(CourseStandardSubDocument.class);

  /**
   * {@inheritDoc}
   */
  @Override
  public DataType getDataType() 
  {
    return DATA_TYPE;
  }

  /**
   * Seeds both batch uids with null, so a fresh object reports a violation for each in validate
   * until both are set, and starts the data source id as Id.UNSET_ID.
   */
  public CourseStandardSubDocument()
  {
    super();
    //Course batch uid initialized to null
    _bbAttributes.setString(CourseStandardSubDocumentDef.COURSE_UID, null);
    
    //sub doc batch uid initialized to null
    _bbAttributes.setString(CourseStandardSubDocumentDef.SUB_DOC_UID, null);
    
    //DataSourceId initialized to unset
    _bbAttributes.setId("DataSourceId", Id.UNSET_ID);
  }
  
  @NotNull(bundle="data_validation", message="required")
  public String getCourseBatchUid()
  {
    return _bbAttributes.getString(CourseStandardSubDocumentDef.COURSE_UID);
  }

  public void setCourseBatchUid(String batchUid)
  {
    _bbAttributes.setString(CourseStandardSubDocumentDef.COURSE_UID, batchUid);
  }

  @NotNull(bundle="data_validation", message="required")
  public String getSubDocBatchUid()
  {
    return _bbAttributes.getString(CourseStandardSubDocumentDef.SUB_DOC_UID);
  }

  public void setSubDocBatchUid(String batchUid)
  {
    _bbAttributes.setString(CourseStandardSubDocumentDef.SUB_DOC_UID, batchUid);
  }

  @Override
  public Id getDataSourceId()
  {
    return _bbAttributes.getSafeId("DataSourceId");
  }

  @Override
  public void setDataSourceId(Id id)
  {
    // Stores the id alone, since this class keeps no data source batch uid whose dirty flag would
    // need clearing.
    _bbAttributes.setId("DataSourceId",id);
  }

  /**
   * Validates this object against its annotated constraints.
   */
  @Override
  public void validate() throws ValidationException
  {
    // The validator reports violations to the listener, and handleViolations runs only after the
    // whole object is checked, so both missing uids are handled together.
    final ValidationExceptionViolationListener listener = new ValidationExceptionViolationListener();
    ValidatorFactory.getInstance(listener).validate(this);
    listener.handleViolations();
  }
  
  @Override
  public String getDataSourceBatchUid()
  {
    // This class does not keep the data source batch uid or the record and row statuses, so code
    // that treats every admin object alike gets a RuntimeException here.
    throw new RuntimeException("Not supported");
  }


  @Override
	public IAdminObject.RecStatus getRecStatus()
	{
    throw new RuntimeException("Not supported");
	}
	
  @Override
	public IAdminObject.RowStatus getRowStatus()
	{
    throw new RuntimeException("Not supported");
	}

  @Override
  public void setDataSourceBatchUid(String batchUid)
  {
    throw new RuntimeException("Not supported");
  }


	@Override
	public void setRecStatus(IAdminObject.RecStatus recStatus)
	{
    throw new RuntimeException("Not supported");
	}
	
	@Override
	public void setRowStatus(IAdminObject.RowStatus rowStatus)
	{
	  throw new RuntimeException("Not supported");
	}

  /**
   * Dates are not tracked either, and both getters and setters throw.
   */
  public Calendar getCreatedDate()
  {
    throw new RuntimeException("Not supported");
  }

  public Calendar getModifiedDate()
  {
    throw new RuntimeException("Not supported");
  }

  public void persist() throws ValidationException, PersistenceException
  {
    // Cannot be saved through this object: it throws before any validation runs.
    throw new RuntimeException("Not supported");
    
  }
  
  public void setCreatedDate(Calendar createdDate)
  {
    throw new RuntimeException("Not supported");    
  }

  public void setModifiedDate(Calendar modifiedDate)
  {
    throw new RuntimeException("Not supported");    
  }
}
