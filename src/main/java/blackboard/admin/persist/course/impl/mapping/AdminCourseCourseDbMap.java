/*
 * Builds, once at class initialization, the shared course-to-course map for AdminCourseCourse. It
 * starts from the base course-course mappings without RowStatus, adds the parent and child
 * batch-UID inputs, and ends with the admin mappings.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.course.impl.CourseCourseDbMap;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class AdminCourseCourseDbMap
{
  public static final DbObjectMap MAP = new DbBbObjectMap(AdminCourseCourse.class, "course_course", "ccm");
 
  /**
   * Declared above the static block so it is initialized before the loop reads it; placed below
   * the block it would still be null when the loop runs.
   */
  private static final String[] filter  = {"RowStatus"};

  
  /**
   * Any fields that are available for an insert of CourseCourse into the database.
   */
  static
  {
    AdminObjectDbMap.appendMapping(CourseCourseDbMap.MAP, MAP);

    for (String element : filter)
    {
      MAP.removeMapping(element);
    }                                                                                 
    
    MAP.addMapping(new StringMapping("GroupBatchUid", "p_parent_course_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.addMapping(new StringMapping("ChildGroupBatchUid", "p_child_course_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    // Appended after the filter loop, so nothing this append brings in is removed by the filter.
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);
    
  }
}
