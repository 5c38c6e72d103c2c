/*
 * Attribute names for AdminCourseCourse: the keys its parent and child group batch uids are stored
 * under.
 */
package blackboard.admin.data.course;

import blackboard.admin.data.AdminObjectDef;

public interface AdminCourseCourseDef extends AdminObjectDef
{
  public static final String PARENT_GROUP_BATCH_UID   = "GroupBatchUid";
  public static final String CHILD_GROUP_BATCH_UID    = "ChildGroupBatchUid";
  public static final String ID_TYPE                  = "IdType";
}
