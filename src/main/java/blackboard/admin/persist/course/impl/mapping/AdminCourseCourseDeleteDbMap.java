/*
 * Holds the course-to-course delete map for AdminCourseCourse, which carries only the parent and
 * child batch UIDs and, unlike the insert and loader maps, takes no base or admin mappings.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class AdminCourseCourseDeleteDbMap
{
  public static final DbObjectMap MAP = new DbBbObjectMap(AdminCourseCourse.class, "course_course");
 
  
  /**
   * Any fields that are available for an delete of CourseCourse from the database.
   */
  static
  {
    // Both keys use INPUT for insert and update, and the map holds nothing besides these two.
    MAP.addMapping(new StringMapping("GroupBatchUid", "p_parent_course_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.addMapping(new StringMapping("ChildGroupBatchUid", "p_child_course_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
  }
}
