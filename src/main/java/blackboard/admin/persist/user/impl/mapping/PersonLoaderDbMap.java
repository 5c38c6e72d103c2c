/*
 * Builds the Person load map from the persister map, replacing its parameter-style batch uid
 * entries with a plain batch_uid column, adding the modification date and dropping RecStatus.
 */
package blackboard.admin.persist.user.impl.mapping;

import blackboard.admin.data.user.Person;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.CalendarMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Maps Java properties to database columns for loading a Person.
 */
public class PersonLoaderDbMap
{

  public static final DbObjectMap MAP = new DbBbObjectMap(Person.class, "users", "user");
  
  private static final String[] filter = {"BatchUid", "ReplacementBatchUid"};

  static
  {
    // Reading PersonPersisterDbMap.MAP initializes that class, and its superclass
    // PersonInsertDbMap before it, so the copied map is complete.
    AdminObjectDbMap.appendMapping(PersonPersisterDbMap.MAP, MAP);

    for (String name : filter)
    {
      // Removes BatchUid, bound there to p_batch_uid, and ReplacementBatchUid, bound to
      // new_batch_uid; the BatchUid entry below is added only after this.
      MAP.removeMapping(name);
    }

    MAP.addMapping(new StringMapping("BatchUid", "batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.addMapping(new CalendarMapping("modifiedDate", "dtmodified", Mapping.Use.NONE, Mapping.Use.NONE, false));
    MAP.removeMapping("RecStatus");
  }
}
