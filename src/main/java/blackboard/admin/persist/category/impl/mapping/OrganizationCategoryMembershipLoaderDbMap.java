/*
 * Builds the map used to load organization category memberships from community_course_categories.
 * It holds the same category, course, availability and data source fields as the general
 * membership map. It adds a dtmodified calendar field that is INPUT in neither slot. It then drops
 * RecStatus after appending the shared admin-object mappings. That order matters: the removal can
 * only take out a mapping the append has already added.
 */
package blackboard.admin.persist.category.impl.mapping;

import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.admin.data.course.Organization;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.BooleanMapping;
import blackboard.persist.impl.mapping.CalendarMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Defines the database map for loading the OrganizationCategoryMembership
 */
public class OrganizationCategoryMembershipLoaderDbMap
{
  /**
   * This is a separate map object from the general membership map, so the removal below does not
   * affect that map.
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(OrganizationCategoryMembership.class, "community_course_categories", "ccc");

  static
  {
    // The pk1 id is OUTPUT and NONE, while all other fields here except modifiedDate are INPUT in
    // both slots.
    MAP.addMapping(new IdMapping("id", OrganizationCategoryMembership.DATA_TYPE, "pk1", Mapping.Use.OUTPUT, Mapping.Use.NONE, true));

    // Externally addressable
    // ----------------------
    MAP.addMapping(new StringMapping("CategoryBatchUid", "p_commcat_batch_uid", Mapping.Use.INPUT, 
                                     Mapping.Use.INPUT, false, true));
    MAP.addMapping(new IdMapping("CategoryId", OrganizationCategory.DATA_TYPE, "p_commcat_pk1", 
                                 Mapping.Use.INPUT, Mapping.Use.INPUT, false));
      
    MAP.addMapping(new StringMapping("GroupBatchUid", "p_crsmain_batch_uid", Mapping.Use.INPUT, 
                                     Mapping.Use.INPUT, false, true));
    MAP.addMapping(new IdMapping("CourseId", Organization.DATA_TYPE, "p_crsmain_pk1", Mapping.Use.INPUT,
                                 Mapping.Use.INPUT, false));

    MAP.addMapping(new BooleanMapping("IsAvailable", "available_ind", Mapping.Use.INPUT, 
                                      Mapping.Use.INPUT, false));
    
    // modifiedDate, added next, uses Use.NONE in both slots, so it differs from every INPUT field
    // above.
    MAP.addMapping(new IdMapping("DataSourceId", DataSource.DATA_TYPE, "data_src_pk1", 
                                 Mapping.Use.INPUT, Mapping.Use.INPUT, false));

    // Internally managed
    // ------------------
    MAP.addMapping(new CalendarMapping("modifiedDate", "dtmodified", 
                                       Mapping.Use.NONE, Mapping.Use.NONE, false));

    // Must precede removeMapping: RecStatus only enters this map through this append, and removing
    // it first would leave it in place once the append ran.
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);

    //we want to explicitly load all ids *regardless* of state, so get rid of this mapping
    MAP.removeMapping("RecStatus");
  }
}
