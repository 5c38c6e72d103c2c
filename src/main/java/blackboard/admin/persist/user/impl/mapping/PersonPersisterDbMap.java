package blackboard.admin.persist.user.impl.mapping;

import blackboard.admin.data.user.Person;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Maps Java Objects properties to database columns for inserting and updating a Person.
 */
public class PersonPersisterDbMap extends PersonInsertDbMap
{
  /**
   * This field hides the inherited MAP. PersonInsertDbMap.MAP and this map are built separately.
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(Person.class, "users", "user");

  static
  {
    setupMap(MAP);
    // Added only here. PersonLoaderDbMap removes it again when it copies this map.
    MAP.addMapping(new StringMapping("ReplacementBatchUid", "new_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
  }
}
