/*
 * Declares the map used to delete a Person from the users table, aliased user, identified only by
 * its batch uid bound to the p_batch_uid parameter column.
 */
package blackboard.admin.persist.user.impl.mapping;

import blackboard.admin.data.user.Person;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Maps Java properties to database columns for deleting a Person.
 */

public class PersonDeleteDbMap {

  public static final DbObjectMap MAP = new DbBbObjectMap(Person.class, "users", "user");

  static {
    MAP.addMapping(new StringMapping("BatchUid", "p_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
  }
}
