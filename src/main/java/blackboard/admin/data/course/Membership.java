package blackboard.admin.data.course;

import blackboard.admin.data.FieldValidationUtility;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.persist.course.CourseSiteLoader;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.BbLink;
import blackboard.data.ValidationException;
import blackboard.data.ValidationWarning;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base for admin memberships. Parent maps to the group (course site) batch uid and child maps to
 * the person batch uid. Each reference is held as a batch uid and as a local id. Setting one
 * clears the dirty flag of the other, so only the one set last stays marked as changed.
 */
@PublicAPI
public abstract class Membership extends CourseMembership implements IMembership
{
  private static final long serialVersionUID = 1151092076553430183L;

  protected Membership()
  {
    // Removes the inherited RowStatus attribute so it is registered again below holding
    // IAdminObject.RowStatus, the type getRowStatus casts to.
    _bbAttributes.removeBbAttribute("RowStatus");
    _bbAttributes.setString("GroupBatchUid", null);
    _bbAttributes.setString("PersonBatchUid", null);
    _bbAttributes.setString("DataSourceBatchUid", null);
    _bbAttributes.setBbEnum("RecStatus", IAdminObject.RecStatus.DEFAULT);
    _bbAttributes.setBbEnum("RowStatus", IAdminObject.RowStatus.DEFAULT);
    // 1 is IdType.CourseUser.
    _bbAttributes.setInteger("idtype", 1);
    _bbAttributes.setString("InheritedFromGroupBatchUid", null);
  }

  /**
   * @return The row status for this membership
   */
  public IAdminObject.RowStatus getRowStatus()
  {
    return (IAdminObject.RowStatus) _bbAttributes.getBbEnum("RowStatus");
  }

  /**
   * Sets the row status for this membership
   * 
   * @param eRowStatus
   */
  public void setRowStatus(IAdminObject.RowStatus eRowStatus)
  {
    _bbAttributes.setBbEnum("RowStatus", eRowStatus);
  }

  /**
   * @return The record status for this membership
   */
  public IAdminObject.RecStatus getRecStatus()
  {
    return (IAdminObject.RecStatus) _bbAttributes.getBbEnum("RecStatus");
  }

  /**
   * Sets the record status for this membership
   * 
   * @param eRecStatus
   */
  public void setRecStatus(IAdminObject.RecStatus eRecStatus)
  {
    _bbAttributes.setBbEnum("RecStatus", eRecStatus);
  }

  /**
   * @return The data source batch uid for the membership.
   */
  public String getDataSourceBatchUid()
  {
    return _bbAttributes.getSafeString("DataSourceBatchUid");
  }

  /**
   * Sets the data source batch uid for the membership.
   * 
   * @param batchUid
   */
  public void setDataSourceBatchUid(String batchUid)
  {
    _bbAttributes.setString("DataSourceBatchUid", batchUid);
    // Clears the local id's flag, not this one, so the batch uid just set stays dirty.
    _bbAttributes.getBbAttribute("DataSourceId").setIsDirty(false);
  }

  /**
   * Sets the local data source reference for this membership.
   * 
   * @param iDataSourceId
   */
  public void setDataSourceId(Id iDataSourceId)
  {
    _bbAttributes.setId("DataSourceId", iDataSourceId);
    _bbAttributes.getBbAttribute("DataSourceBatchUid").setIsDirty(false);
  }

  /**
   * @return The person batch uid reference for this membership.
   */
  public String getPersonBatchUid()
  {
    return _bbAttributes.getSafeString("PersonBatchUid");
  }

  /**
   * Sets the person batch uid reference for the membership record.
   * 
   * @param batchUid
   */
  public void setPersonBatchUid(String batchUid)
  {
    _bbAttributes.setString("PersonBatchUid", batchUid);
    // The person batch uid and UserId are a pair, as described in the class comment.
    _bbAttributes.getBbAttribute("UserId").setIsDirty(false);
  }

  /**
   * Sets the local person id reference for the membership record.
   * 
   * @param iUserId
   */
  public void setUserId(Id iUserId)
  {
    _bbAttributes.setId("UserId", iUserId);
    _bbAttributes.getBbAttribute(MembershipDef.PERSON_BATCH_UID).setIsDirty(false);
  }

  /**
   * @return The course site batch uid for this membership
   */
  protected String getGroupBatchUid()
  {
    return _bbAttributes.getSafeString("GroupBatchUid");
  }

  /**
   * @return The course site id reference for this membership.
   */
  protected Id getGroupId()
  {
    // The group id is CourseMembership's CourseId attribute, which setGroupId writes.
    return super.getCourseId();
  }

  /**
   * Sets the course site batch uid for this membership.
   * 
   * @param batchUid
   */
  protected void setGroupBatchUid(String batchUid)
  {
    _bbAttributes.setString("GroupBatchUid", batchUid);
    _bbAttributes.getBbAttribute("CourseId").setIsDirty(false);
  }

  /**
   * Sets the local course site reference for this membership.
   * 
   * @param iGroupId
   */
  protected void setGroupId(Id iGroupId)
  {
    _bbAttributes.setId("CourseId", iGroupId);
    _bbAttributes.getBbAttribute(MembershipDef.GROUP_BATCH_UID).setIsDirty(false);
  }

  /**
   * @return The inherited from course site batch uid for this membership
   */
  public String getInheritedFromGroupBatchUid()
  {
    return _bbAttributes.getSafeString("InheritedFromGroupBatchUid");
  }

  /**
   * @return The inherited from course site id reference for this membership.
   */
  protected Id getInheritedFromGroupId()
  {
    return super.getChildCourseId();
  }

  /**
   * Sets the inherited from course site batch uid for this membership.
   * 
   * @param batchUid
   */
  public void setInheritedFromGroupBatchUid(String batchUid)
  {
    _bbAttributes.setString("InheritedFromGroupBatchUid", batchUid);
    _bbAttributes.getBbAttribute("ChildCourseId").setIsDirty(false);
  }

  /**
   * Sets the local inherited from course site reference for this membership.
   * 
   * @param iGroupId
   */
  protected void setInheritedFromGroupId(Id iGroupId)
  {
    _bbAttributes.setId("ChildCourseId", iGroupId);
    _bbAttributes.getBbAttribute(MembershipDef.INHERITED_FROM_GROUP_BATCH_UID).setIsDirty(false);
  }

  /**
   * Sets the url of the first favorite link.
   */
  @Deprecated
  public void setLinkUrl1(String val)
  {
    // Positions are 1-based and go through getBbLinkAtPos, which may insert a new link.
    setLinkUrl(1, val);
  }

  /**
   * Sets the description of the first favorite link.
   */
  @Deprecated
  public void setLinkDescription1(String val)
  {
    setLinkDescription(1, val);
  }

  /**
   * Sets the name of the first favorite link.
   */
  @Deprecated
  public void setLinkName1(String val)
  {
    setLinkName(1, val);
  }

  /**
   * Sets the name of the second favorite link.
   */
  @Deprecated
  public void setLinkName2(String val)
  {
    setLinkName(2, val);
  }

  /**
   * Sets the url of the second favorite link.
   */
  @Deprecated
  public void setLinkUrl2(String val)
  {
    setLinkUrl(2, val);
  }

  /**
   * Sets the description of the second favorite link.
   */
  @Deprecated
  public void setLinkDescription2(String val)
  {
    setLinkDescription(2, val);
  }

  /**
   * Sets the name of the third favorite link.
   */
  @Deprecated
  public void setLinkName3(String val)
  {
    setLinkName(3, val);
  }

  /**
   * Sets the url of the third favorite link.
   */
  @Deprecated
  public void setLinkUrl3(String val)
  {
    setLinkUrl(3, val);
  }

  /**
   * Sets the description of the third favorite link.
   */
  @Deprecated
  public void setLinkDescription3(String val)
  {
    setLinkDescription(3, val);
  }

  /**
   * Checks the data source, person and course site batch uids.
   */
  public void validate() throws ValidationException
  {
    // All failing fields are collected as warnings and thrown together, so one call reports every
    // bad uid.
    ValidationException ve = new ValidationException();
    // args holds the string itself, so reassigning colName does not change it. args[0] is set
    // again before each check.
    String colName = "";
    Object[] args =
    { colName };
    String cstr = ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.constraint");
    MessageFormat mf = new MessageFormat(
        ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.field"));

    colName = "DataSourceBatchUid";
    args[0] = colName;
    // Only the data source uid is checked with the flag set to true. All three checks use 256 as
    // the limit.
    if (!FieldValidationUtility.isValidString(getDataSourceBatchUid(), true, 256))
    {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));
    }

    colName = "PersonBatchUid";
    args[0] = colName;
    if (!FieldValidationUtility.isValidString(getPersonBatchUid(), false, 256))
    {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));
    }

    colName = "GroupBatchUid";
    args[0] = colName;
    if (!FieldValidationUtility.isValidString(getGroupBatchUid(), false, 256))
    {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));
    }

    if (ve.getWarnings().size() > 0)
      throw ve;
  }

  /**
   * Retrieve the link at the specified position.
   * 
   * @param pos
   *          position of link to retrieve, starting at 1
   * @return link
   */
  @Deprecated
  public BbLink getBbLinkAtPos(int pos)
  {
    List<BbLink> bList = super.getFavoriteLinks();
    // Converts the 1-based position to a list index. pos must be at least 1, because 0 gives index
    // -1.
    pos = pos - 1;

    BbLink bLink = null;
    // For example, pos 3 becomes index 2 and is read only when the list has at least 3 links.
    if (bList.size() >= pos + 1)
    {
      bLink = bList.get(pos);
    }

    if (bLink == null)
    {
      bLink = new BbLink();
      // Needs index <= size. On an empty list pos 1 appends, but pos 2 throws
      // IndexOutOfBoundsException, so positions fill in order.
      bList.add(pos, bLink);
    }

    return bLink;
  }

  /**
   * Sets the description for the link at the given position.
   * 
   * @param pos
   *          position of link
   * @param val
   *          description of link
   */
  private void setLinkDescription(int pos, String val)
  {
    BbLink bLink = getBbLinkAtPos(pos);
    bLink.setDescription(val);
  }

  /**
   * Sets the name for the link at the given position.
   * 
   * @param pos
   *          position of link
   * @param val
   *          name of link
   */
  private void setLinkName(int pos, String val)
  {
    BbLink bLink = getBbLinkAtPos(pos);
    bLink.setName(val);
  }

  /**
   * Sets the url for the link at the given position.
   * 
   * @param pos
   *          position of link
   * @param val
   *          url of link
   */
  private void setLinkUrl(int pos, String val)
  {
    BbLink bLink = getBbLinkAtPos(pos);
    bLink.setUrl(val);
  }

  @Override
  public String getChildBatchUid()
  {
    // Child is the person and parent is the group, matching the setters below.
    return getPersonBatchUid();
  }

  @Override
  public IMembership.IdType getIdType()
  {
    return IMembership.IdType.fromInt(_bbAttributes.getInteger("idtype"));
  }

  @Override
  public String getParentBatchUid()
  {
    return getGroupBatchUid();
  }

  @Override
  public void setChildBatchUid(String batchUid)
  {
    setPersonBatchUid(batchUid);
  }

  @Override
  public void setIdType(int type)
  {
    // Any integer is stored. getIdType reads codes other than 1 and 2 back as CourseUser.
    _bbAttributes.setInteger("idtype", type);
  }

  @Override
  public void setParentBatchUid(String batchUid)
  {
    setGroupBatchUid(batchUid);
  }

  @Override
  public void setChildBatchUidDirty(boolean dirty)
  {
    // Sets the flag on the batch uid itself, which the setters leave alone.
    _bbAttributes.getBbAttribute(MembershipDef.PERSON_BATCH_UID).setIsDirty(dirty);
  }

  @Override
  public void setParentBatchUidDirty(boolean dirty)
  {
    _bbAttributes.getBbAttribute(MembershipDef.GROUP_BATCH_UID).setIsDirty(dirty);
  }

  /**
   * Returns a set of course ids related to the objects
   * 
   * @param objList
   * @return Set of course id strings
   */
  public static Set<String> getCourseIdsSet(List<?> objList) throws PersistenceException
  {
    // Null or empty input gives an empty set. Duplicates collapse, so several memberships in one
    // course add one id.
    Set<String> courseIdsSet = new HashSet<String>();
    if (objList != null && objList.size() > 0)
    {
      CourseSiteLoader loader = CourseSiteLoader.Default.getInstance();
      for (int i = 0; i < objList.size(); i++)
      {
        Object object = objList.get(i);
        // Null entries and objects other than Membership are skipped.
        if (object != null && object instanceof Membership)
        {
          String courseBatchUid = ((Membership) object).getGroupBatchUid();
          try
          {
            // A failure loading a course is ignored for that entry only, so one bad batch uid does
            // not stop the rest. Unknown courses add nothing.
            Course course = loader.load(courseBatchUid);
            if (course != null)
              courseIdsSet.add(course.getId().toExternalString());
          }
          catch (Exception e)
          {}
        }
      }
    }
    return courseIdsSet;
  }
}
