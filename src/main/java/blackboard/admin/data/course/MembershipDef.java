/*
 * Names attribute keys that Membership reads and writes in its attribute map, adding batch uid and
 * row status keys to the inherited course membership keys.
 */
package blackboard.admin.data.course;

import blackboard.admin.data.AdminObjectDef;
import blackboard.data.course.CourseMembershipDef;

/**
 * Membership system object definition.
 * 
 */
public interface MembershipDef extends AdminObjectDef, CourseMembershipDef
{
  /**
   * Membership.setGroupId clears this key's dirty flag, so only the local course id stays dirty.
   */
  public static final String GROUP_BATCH_UID = "GroupBatchUid";
  public static final String PERSON_BATCH_UID = "PersonBatchUid";
  public static final String INHERITED_FROM_GROUP_BATCH_UID = "InheritedFromGroupBatchUid";
  public static final String ROW_STATUS = "RowStatus";
}
