/*
 * Builds the map for loading CourseSite from course_main by reusing the finished course persister
 * map. It then swaps both batch-UID mappings for a single BatchUid on column batch_uid and drops
 * RecStatus.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.CourseSite;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class CourseSiteLoaderDbMap
{             
  public static final DbObjectMap MAP = new DbBbObjectMap(CourseSite.class, "course_main");
  
  private static final String[] filter  = {"BatchUid", "ReplacementBatchUid"};
  
  static
  {                
    // Reading AdminCoursePersisterDbMap.MAP initializes that class first, so its static block has
    // already filled the map being copied.
    AdminObjectDbMap.appendMapping(AdminCoursePersisterDbMap.MAP,MAP);
    for (String element : filter)
    {                 
      MAP.removeMapping(element);
    }                  
    MAP.addMapping(new StringMapping("BatchUid", "batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.removeMapping("RecStatus");
  }
}
