/*
 * Builds the map used to load AdminCourseCourse: base course-course mappings without RowStatus,
 * followed by the admin mappings, with RecStatus dropped last.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.course.impl.CourseCourseDbMap;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;

public class AdminCourseCourseLoaderDbMap
{
  public static final DbObjectMap MAP = new DbBbObjectMap(AdminCourseCourse.class, "course_course");
 
  private static final String[] filter  = {"RowStatus"};
  
  /**
   * Any fields that are available for loading CourseCourse from the database.
   */
  static
  {
    AdminObjectDbMap.appendMapping(CourseCourseDbMap.MAP, MAP);
    for (String element : filter)
    {
      MAP.removeMapping(element);
    }     
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);
    // Runs after the admin append, so RecStatus is removed whichever appended map supplied it.
    MAP.removeMapping("RecStatus");
  }
}
