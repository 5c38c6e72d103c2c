/*
 * Builds membership maps over course_users for whatever membership data class is passed in. Full
 * and insert maps both start from the base course membership mappings, drop the filtered names,
 * add course, user and inherited-from batch-UID inputs, and end with the admin mappings; only the
 * full map gains the three-link favorite list. The loader map trims a full map, and the delete map
 * stands alone with two keys. Each call creates a new map, so the static holders never share one.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.Membership;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.course.impl.CourseMembershipDbMap;
import blackboard.persist.impl.mapping.BbListMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

import java.util.ArrayList;
import java.util.List;

public class MembershipDbMappingFactory
{  
  /**
   * FavoriteLinks is removed from both maps; the full map replaces it by the three-link list
   * below, insert maps never get it.
   */
  private static final String[] MAP_FILTER = {"RowStatus", "FavoriteLinks"};
  /**
   * Used only by getInsertMap; getLoaderMap goes through getMap and so uses MAP_FILTER.
   */
  private static final String[] INSERT_FILTER = {"RowStatus", "FavoriteLinks"};
  
  public static final DbObjectMap getMap(Class<?> mapClass)
  {
    // A fresh map per call lets getLoaderMap remove entries without touching maps already handed
    // out.
    DbObjectMap map = new DbBbObjectMap(mapClass, "course_users", "cu");
    
    AdminObjectDbMap.appendMapping(CourseMembershipDbMap.MAP, map);
    for (String element : MAP_FILTER)
    {
      map.removeMapping(element);
    }          
    // Each link mapping binds six statement parameters when marshalled, covering link_name_1
    // through link_desc_3 with a dirty flag after each value.
    List<Mapping> list = new ArrayList<Mapping>();
    list.add(new AdminDbBbLinkMapping("Link #1", "link_name_1", "link_url_1", "link_desc_1", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
    list.add(new AdminDbBbLinkMapping("Link #2", "link_name_2", "link_url_2", "link_desc_2", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
    list.add(new AdminDbBbLinkMapping("Link #3", "link_name_3", "link_url_3", "link_desc_3", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
    map.addMapping(new BbListMapping("FavoriteLinks", list, Mapping.Use.INPUT, Mapping.Use.INPUT, false));
    
    map.addMapping(new StringMapping("GroupBatchUid", "p_course_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    map.addMapping(new StringMapping("PersonBatchUid", "p_user_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    map.addMapping(new StringMapping("InheritedFromGroupBatchUid", "p_child_course_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    
    // Appended last, after the filter, so the admin mappings survive MAP_FILTER.
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, map);
    return map;    
  }
  
  /**
   * Same steps as getMap except that no FavoriteLinks list is added, so insert maps carry no link
   * columns.
   */
  public static final DbObjectMap getInsertMap(Class<?> mapClass)
  {
    DbObjectMap map = new DbBbObjectMap(mapClass, "course_users", "cu");
    
    AdminObjectDbMap.appendMapping(CourseMembershipDbMap.MAP, map);
    for (String element : INSERT_FILTER)
    {
      map.removeMapping(element);
    }        
    
    map.addMapping(new StringMapping("GroupBatchUid", "p_course_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    map.addMapping(new StringMapping("PersonBatchUid", "p_user_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    map.addMapping(new StringMapping("InheritedFromGroupBatchUid", "p_child_course_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, map);
    return map;    
  }
  
  public static final DbObjectMap getLoaderMap(Class<?> mapClass)
  {
    // Starts from a new full map, so the favorite links and course and user batch UIDs remain;
    // only RecStatus and the inherited-from UID are removed.
    DbObjectMap map = getMap(mapClass);
    map.removeMapping("RecStatus");
    map.removeMapping("InheritedFromGroupBatchUid");
    return map;    
  }
  
  public static final DbObjectMap getDeleteMap()
  {
    // Always built for Membership.class whatever subtype is deleted, with no base or admin
    // mappings.
    DbObjectMap map = new DbBbObjectMap(Membership.class, "course_users", "cu");
    map.addMapping(new StringMapping("GroupBatchUid", "p_course_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    map.addMapping(new StringMapping("PersonBatchUid", "p_user_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    return map;
  }
}
