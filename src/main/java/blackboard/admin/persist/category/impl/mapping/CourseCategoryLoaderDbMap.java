package blackboard.admin.persist.category.impl.mapping;

import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.CalendarMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Database mapping for CourseCategory loader.
 * 
 */
public class CourseCategoryLoaderDbMap
{
  /**
   * The Database mapping for the CourseCategory loader.
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(CourseCategory.class, "gateway_categories", "gc");

  /**
   * These persister-only inputs are dropped because the loader reads batch_uid rather than the
   * p_batch_uid or new_batch_uid parameters.
   */
  private static final String[] filter = { "BatchUid", "ReplacementBatchUid" };

  static
  {
    //start with the persister mapping
    AdminObjectDbMap.appendMapping(CourseCategoryPersisterDbMap.MAP, MAP);

    //some fields are not loaded, remove them
    for (String element : filter)
    {
      // Removal must follow the append, otherwise the persister's mappings would bring these
      // fields back.
      MAP.removeMapping(element);
    }

    //assign the loader field
    MAP.addMapping(new StringMapping("BatchUid", "batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    //add the object specific fields
    MAP.addMapping(new CalendarMapping("modifiedDate", "dtmodified", Mapping.Use.NONE, Mapping.Use.NONE, false));
    // RecStatus comes in through the persister's admin fields and is stripped because the loader
    // does not read it.
    MAP.removeMapping("RecStatus");
  }
}
