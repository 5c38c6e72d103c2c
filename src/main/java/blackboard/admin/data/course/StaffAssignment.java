package blackboard.admin.data.course;

import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

/**
 * Course access for an instructor.
 */

@PublicAPI
public class StaffAssignment extends Membership
{
  private static final long serialVersionUID = 6320505194614938807L;

  /**
   * Constructor
   */
  public StaffAssignment()
  {
    // Unlike Enrollment, setRole is not overridden, so no student-or-guest restriction applies
    // here.
    _bbAttributes.reset();
  }

  /**
   * @return The course site batch uid reference for this membership.
   */
  public String getCourseSiteBatchUid()
  {
    // Course site references map to the group attributes in Membership, as in Enrollment.
    return super.getGroupBatchUid();
  }

  /**
   * Sets the course site batch uid reference for this membership.
   * 
   * @param batchUid
   */
  public void setCourseSiteBatchUid(String batchUid)
  {
    super.setGroupBatchUid(batchUid);
  }

  /**
   * @return The course site id reference for this membership.
   */
  public Id getCourseSiteId()
  {
    return super.getGroupId();
  }

  /**
   * Sets the local course site id reference for this membership.
   * 
   * @param id
   */
  public void setCourseSiteId(Id id)
  {
    super.setGroupId(id);
  }
}
