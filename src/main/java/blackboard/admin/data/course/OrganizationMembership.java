package blackboard.admin.data.course;

import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

/**
 * Organization membership record for a person.
 */

@PublicAPI
public class OrganizationMembership extends Membership
{
  private static final long serialVersionUID = -3181100268700171785L;

  /**
   * Constructor
   */
  public OrganizationMembership()
  {
    // Unlike Enrollment, no role is set or restricted before reset.
    _bbAttributes.reset();
  }

  /**
   * @return The organization batch uid reference for this membership.
   */
  public String getOrganizationBatchUid()
  {
    // The organization reference uses the group attributes, so setting the batch uid clears the
    // dirty flag on the local organization id, and setting the id does the reverse.
    return super.getGroupBatchUid();
  }

  /**
   * Sets the organization batch uid reference for this membership.
   * 
   * @param batchUid
   */
  public void setOrganizationBatchUid(String batchUid)
  {
    super.setGroupBatchUid(batchUid);
  }

  /**
   * @return The organization id reference for this membership.
   */
  public Id getOrganizationId()
  {
    return super.getGroupId();
  }

  /**
   * Sets the local organization id reference for this membership.
   * 
   * @param id
   */
  public void setOrganizationId(Id id)
  {
    super.setGroupId(id);
  }
}
