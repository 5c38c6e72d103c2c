/*
 * Holds a parent-child link between two courses for the admin data layer, addressed by batch uids
 * as well as by ids. All values live in the inherited _bbAttributes map. Each batch uid setter
 * clears the dirty flag of its matching id attribute, and setDataSourceId does the reverse, so
 * setting one key of a pair un-marks the other. The IMembership parent and child batch uid methods
 * forward to the group batch uid accessors. The id type is kept as a plain integer under "idtype"
 * and turned into an IdType on each read.
 */
package blackboard.admin.data.course;

import blackboard.admin.data.IAdminObject;
import blackboard.data.course.CourseCourse;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

@PublicAPI
public class AdminCourseCourse extends CourseCourse implements IMembership
{
  private static final long serialVersionUID = 2948250239683100320L;

  /**
   * Removes the inherited RowStatus attribute and re-adds it with the admin default. It stores
   * null for both group batch uids and the data source batch uid, so the attributes that
   * setDataSourceId and the dirty-flag setters fetch by name are present. The id type starts at 2.
   */
  public AdminCourseCourse()
  {
    super();
    //remove bbattributes we don't need using this class
    _bbAttributes.removeBbAttribute("RowStatus");    
    _bbAttributes.setString(AdminCourseCourseDef.PARENT_GROUP_BATCH_UID, null);
    _bbAttributes.setString(AdminCourseCourseDef.CHILD_GROUP_BATCH_UID, null);
    _bbAttributes.setString("DataSourceBatchUid", null);
    _bbAttributes.setBbEnum("RecStatus", IAdminObject.RecStatus.DEFAULT);
    _bbAttributes.setBbEnum("RowStatus", IAdminObject.RowStatus.DEFAULT);
    _bbAttributes.setInteger("idtype", 2);
  }

  public String getParentGroupBatchUid()
  {
    return _bbAttributes.getSafeString(AdminCourseCourseDef.PARENT_GROUP_BATCH_UID);
  }

  public String getChildGroupBatchUid()
  {
    return _bbAttributes.getSafeString(AdminCourseCourseDef.CHILD_GROUP_BATCH_UID);
  }

  public void setParentGroupBatchUid(String uid)
  {
    _bbAttributes.setString(AdminCourseCourseDef.PARENT_GROUP_BATCH_UID,uid);
    // A parent batch uid stands in for any ParentCourseId set earlier, so that id's dirty flag is
    // cleared.
    _bbAttributes.getBbAttribute("ParentCourseId").setIsDirty(false);
  }

  public void setChildGroupBatchUid(String uid)
  {
    _bbAttributes.setString(AdminCourseCourseDef.CHILD_GROUP_BATCH_UID,uid);
    // Same rule as the parent setter, applied to ChildCourseId.
    _bbAttributes.getBbAttribute("ChildCourseId").setIsDirty(false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Id getDataSourceId()
  {
    return _bbAttributes.getId("DataSourceId");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setDataSourceId(Id iDataSourceId)
  {
    _bbAttributes.setId("DataSourceId",iDataSourceId);
    // This is the mirror of setDataSourceBatchUid: a new id clears the batch uid's dirty flag.
    _bbAttributes.getBbAttribute("DataSourceBatchUid").setIsDirty(false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RowStatus getRowStatus()
  {
    return (RowStatus)_bbAttributes.getBbEnum("RowStatus");
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setRowStatus(RowStatus eRowStatus)
  {
    _bbAttributes.setBbEnum("RowStatus",eRowStatus);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public RecStatus getRecStatus()
  {
    return (RecStatus)_bbAttributes.getBbEnum("RecStatus");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setRecStatus(RecStatus eRecStatus)
  {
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
    _bbAttributes.getBbAttribute("DataSourceId").setIsDirty(false);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setParentBatchUid(String batchUid)
  {
    // IMembership callers reach the parent group batch uid through this name, so the
    // ParentCourseId dirty flag is cleared here too.
    setParentGroupBatchUid(batchUid);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String getParentBatchUid()
  {
    return getParentGroupBatchUid();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setChildBatchUid(String batchUid)
  {
    setChildGroupBatchUid(batchUid);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String getChildBatchUid()
  {
    return getChildGroupBatchUid();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setIdType(int type)
  {
    // Stores the number unchecked; getIdType converts it through IdType.fromInt on every read.
    _bbAttributes.setInteger("idtype", type);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public IdType getIdType()
  {
    return IdType.fromInt(_bbAttributes.getInteger("idtype"));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setChildBatchUidDirty(boolean dirty)
  {
    // Lets a caller set or clear the child uid's dirty flag directly, apart from the id-clearing
    // done by setChildGroupBatchUid.
    _bbAttributes.getBbAttribute(AdminCourseCourseDef.CHILD_GROUP_BATCH_UID).setIsDirty(dirty);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void setParentBatchUidDirty(boolean dirty)
  {
    _bbAttributes.getBbAttribute(AdminCourseCourseDef.PARENT_GROUP_BATCH_UID).setIsDirty(dirty);
  }
}
