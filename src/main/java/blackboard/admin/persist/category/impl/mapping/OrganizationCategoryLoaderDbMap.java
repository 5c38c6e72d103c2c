package blackboard.admin.persist.category.impl.mapping;

import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.CalendarMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Database mapping for OrganizationCategory loader. (CommunityCategory).
 * 
 */
public class OrganizationCategoryLoaderDbMap
{
  /**
   * The Database mapping for the OrganizationCategory loader.
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(OrganizationCategory.class, "community_categories", "cc");

  /**
   * Persister-only input fields are dropped; the loader reads batch_uid instead.
   */
  private static final String[] filter = { "BatchUid", "ReplacementBatchUid" };

  static
  {
    //start with the persister mapping
    AdminObjectDbMap.appendMapping(OrganizationCategoryPersisterDbMap.MAP, MAP);

    //some fields are not loaded, remove them
    for (String element : filter)
    {
      // Must run after the persister map is copied, otherwise these fields would remain.
      MAP.removeMapping(element);
    }

    //assign the loader field
    MAP.addMapping(new StringMapping("BatchUid", "batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    //add the object specific fields
    MAP.addMapping(new CalendarMapping("modifiedDate", "dtmodified", Mapping.Use.NONE, Mapping.Use.NONE, false));
    // RecStatus is inherited from the copied persister map and removed because the loader does not
    // read it.
    MAP.removeMapping("RecStatus");
  }
}
