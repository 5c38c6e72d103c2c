/*
 * Attribute keys under which CourseStandardSubDocument stores its course and sub document batch
 * uids.
 */
package blackboard.admin.data.course;

import blackboard.data.BbObjectDef;

public interface CourseStandardSubDocumentDef extends BbObjectDef
{
  public static final String COURSE_UID   = "CourseBatchid";
  public static final String SUB_DOC_UID  = "SubDocBatchUid";
}
