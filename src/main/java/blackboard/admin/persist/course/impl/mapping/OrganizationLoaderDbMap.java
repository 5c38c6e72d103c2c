/*
 * Builds the map for loading Organization from course_main with the same steps as the course site
 * loader. It copies the finished course persister map, replaces both batch-UID mappings with one
 * BatchUid on column batch_uid, and drops RecStatus.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.Organization;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class OrganizationLoaderDbMap
{             
  public static final DbObjectMap MAP = new DbBbObjectMap(Organization.class, "course_main");
  
  private static final String[] filter  = {"BatchUid", "ReplacementBatchUid"};
  
  static
  {                
    AdminObjectDbMap.appendMapping(AdminCoursePersisterDbMap.MAP,MAP);
    for (String element : filter)
    {                 
      MAP.removeMapping(element);
    }                  
    // Added after the filter loop, which would otherwise remove it again.
    MAP.addMapping(new StringMapping("BatchUid", "batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.removeMapping("RecStatus");
  }
}
