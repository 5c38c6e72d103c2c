/*
 * Maps an organization category onto the community_categories table, aliased cc, for persisting. A
 * static block fills one shared map. Besides the pk1 id, a category carries its own batch uid and
 * a replacement batch uid. It also has title, description, three boolean flags, a parent given
 * both as batch uid and id, and a data source id. The shared admin-object mappings are appended at
 * the end.
 */
package blackboard.admin.persist.category.impl.mapping;

import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.BooleanMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Defines the database map for persisting the OrganizationCategory
 */
public class OrganizationCategoryPersisterDbMap
{
  /**
   * The static block fills this shared instance once, when the class is initialized.
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(OrganizationCategory.class, "community_categories", "cc");

  static
  {
    // Only this field is marked Use.OUTPUT and Use.NONE; all other fields here use INPUT in both
    // slots.
    MAP.addMapping(new IdMapping("id", OrganizationCategory.DATA_TYPE, "pk1", Mapping.Use.OUTPUT, Mapping.Use.NONE, true));

    // Externally addressable
    MAP.addMapping(new StringMapping("BatchUid", "p_batch_uid", 
	   				             Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));

    // Stored in new_batch_uid, apart from p_batch_uid, so one save can carry both the current
    // batch uid and the new one.
    MAP.addMapping(new StringMapping("ReplacementBatchUid", "new_batch_uid",
    		                         Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));

    MAP.addMapping(new StringMapping("Title", "title", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.addMapping(new StringMapping("Description", "description", Mapping.Use.INPUT, 
                                     Mapping.Use.INPUT, false, true));
    
    MAP.addMapping(new BooleanMapping("FrontPageInd", "frontpage_ind", Mapping.Use.INPUT, 
                                      Mapping.Use.INPUT, false));
      
    MAP.addMapping(new BooleanMapping("IsAvailable", "available_ind", Mapping.Use.INPUT,
                                      Mapping.Use.INPUT, false));
      
    MAP.addMapping(new BooleanMapping("IsRestricted", "restrict_ind", Mapping.Use.INPUT, 
                                      Mapping.Use.INPUT, false));
      
    MAP.addMapping(new StringMapping("ParentBatchUid", "parent_batch_uid", Mapping.Use.INPUT, 
                                     Mapping.Use.INPUT, false, true));
    // The parent id is typed as OrganizationCategory.DATA_TYPE, so a category's parent is another
    // organization category, referenced through commcat_pk1 as well as parent_batch_uid.
    MAP.addMapping(new IdMapping("ParentId", OrganizationCategory.DATA_TYPE, "commcat_pk1", Mapping.Use.INPUT,
                                 Mapping.Use.INPUT, false));
      
    MAP.addMapping(new IdMapping("DataSourceId", DataSource.DATA_TYPE, "data_src_pk1", 
                                 Mapping.Use.INPUT, Mapping.Use.INPUT, false));

    // Appended after the category fields, as in the membership maps.
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);
  }
}
