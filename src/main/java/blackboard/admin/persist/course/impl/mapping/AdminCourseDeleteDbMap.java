package blackboard.admin.persist.course.impl.mapping;

import blackboard.data.course.Course;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Deletes a Course from course_main by its batch uid only.
 */
public class AdminCourseDeleteDbMap
{
  public static final DbObjectMap MAP = new DbBbObjectMap(Course.class, "course_main", "course");

  
  /**
   * Any fields that are available for a delete of Course from the database.
   */
  static
  {
    // Batch uid is the sole key input for the delete.
    MAP.addMapping(new StringMapping("BatchUid", "p_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
  }
}
