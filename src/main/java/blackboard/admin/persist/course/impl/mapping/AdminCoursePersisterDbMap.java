/*
 * Builds two course maps for insert and update of Course. MAP starts from the base course
 * mappings, drops thirteen properties, adds the classification, replacement and current batch
 * UIDs, and appends the admin mappings. PROCESS_INTEGRATION_MAP then copies the finished MAP and
 * adds one boolean for association refresh. CourseSiteLoaderDbMap and OrganizationLoaderDbMap
 * build on MAP.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.data.course.Course;
import blackboard.persist.course.impl.CourseDbMap;
import blackboard.persist.impl.mapping.BooleanMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class AdminCoursePersisterDbMap
{
  public static final DbObjectMap MAP = new DbBbObjectMap(Course.class, "course_main", "course");
  /**
   * Blank final, so the static block must assign it exactly once.
   */
  public static final DbObjectMap PROCESS_INTEGRATION_MAP;
  
  /**
   * Six more names than the insert filter: HonorTermAvailablity through CourseViewOption are also
   * kept out of this map and out of every map copied from it.
   */
  private static final String[] filter  = {"createdDate", "modifiedDate", "RowStatus", "BatchUid", "DefaultContentView", "AsmtUpgradeVersion", "AsmtUpgradeFlags",
    "HonorTermAvailablity", "CourseThemeId", "ImportTaskId", "Uuid", "ConvertTaskId", "CourseViewOption"};
  
  /**
   * Any fields that are available for an insert/update of Course into the database.
   */
  static
  {
    AdminObjectDbMap.appendMapping(CourseDbMap.MAP, MAP);
    for (String element : filter)
    {
      MAP.removeMapping(element);
    }     
    MAP.addMapping(new StringMapping("ClassificationBatchUid", "classify_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
    
    MAP.addMapping(new StringMapping("ReplacementBatchUid", "new_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.addMapping(new StringMapping("BatchUid", "p_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);
    
    //map for doing an update through process integration.
    PROCESS_INTEGRATION_MAP = new DbBbObjectMap(Course.class, "course_main", "course");
    // Copied only after MAP is complete; moved earlier, it would miss the mappings added above.
    PROCESS_INTEGRATION_MAP.appendMap(MAP);
    PROCESS_INTEGRATION_MAP.addMapping(new BooleanMapping("AssociationRefreshRequired", "p_delete_associations", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
  }
}
