package blackboard.admin.data.course;

import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.course.CourseMembership;
import blackboard.data.role.RoleUtil;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

/**
 * Course enrollment record for a person. Only Student and Guest roles are allowed for enrollments.
 */
@PublicAPI
public class Enrollment extends Membership
{
  private static final long serialVersionUID = -1053583097959778680L;

  /**
   * Constructor
   */
  public Enrollment()
  {
    // Set the role to "Student"
    setRole(CourseMembership.Role.STUDENT);
    // Runs after the default role is set, so the Student role is already in place when the
    // attributes are reset.
    _bbAttributes.reset();
  }

  /**
   * @return The course site batch uid reference for this enrollment.
   */
  public String getCourseSiteBatchUid()
  {
    return super.getGroupBatchUid();
  }

  /**
   * Sets the course site batch uid reference for this enrollment.
   * 
   * @param batchUid
   */
  public void setCourseSiteBatchUid(String batchUid)
  {
    super.setGroupBatchUid(batchUid);
  }

  /**
   * @return The course site id reference for this enrollment.
   */
  public Id getCourseSiteId()
  {
    return super.getGroupId();
  }

  /**
   * Sets the local course site id reference for this enrollment.
   * 
   * @param id
   */
  public void setCourseSiteId(Id id)
  {
    super.setGroupId(id);
  }

  /**
   * Set user role in this membership.
   * Role can only be a student or guest role.
   * 
   * @param eRole
   * @throws IllegalArgumentException if the role is null or neither a student nor a guest role
   * @see CourseMembership
   */
  @Override
  public void setRole(CourseMembership.Role eRole) throws IllegalArgumentException
  {
    // Null is checked first so RoleUtil never sees it. Any role that is neither a student nor a
    // guest role, such as an instructor role, is rejected.
    if (eRole == null || !(RoleUtil.isStudentRole(eRole) || RoleUtil.isGuestRole(eRole)))
    {
      throw new IllegalArgumentException(
          ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.enrollment.setrole"));
    }
    // Reached only for student or guest roles.
    super.setRole(eRole);
  }

}
