/*
 * Builds the course insert map for Course from the base course mappings minus seven filtered
 * properties. It then adds the classification batch UID and a BatchUid mapping on p_batch_uid, and
 * ends with the admin mappings.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.data.course.Course;
import blackboard.persist.course.impl.CourseDbMap;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class AdminCourseInsertDbMap
{
  public static final DbObjectMap MAP = new DbBbObjectMap(Course.class, "course_main", "course");
  /**
   * Names are removed from the base mappings only; BatchUid is listed so the base BatchUid mapping
   * is dropped and only the p_batch_uid one added below remains.
   */
  private static final String[] filter  = {"createdDate", "modifiedDate", "RowStatus", "BatchUid",
                                           "DefaultContentView", "AsmtUpgradeVersion", "AsmtUpgradeFlags"};
  
  /**
   * Any fields that are available for an insert of Course into the database.
   */
  static
  {
    AdminObjectDbMap.appendMapping(CourseDbMap.MAP, MAP);
    for (String element : filter)
    {
      MAP.removeMapping(element);
    }     
    // This mapping passes five arguments, without the trailing true that the batch-UID mappings
    // carry.
    MAP.addMapping(new StringMapping("ClassificationBatchUid", "classify_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
    MAP.addMapping(new StringMapping("BatchUid", "p_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);
  }
}
