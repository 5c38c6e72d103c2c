/*
 * Builds the Person insert map from the general user map. setupMap copies that map, strips the
 * columns listed in filter, rebinds BatchUid to the p_batch_uid parameter column and then appends
 * the admin object mappings.
 */
package blackboard.admin.persist.user.impl.mapping;

import blackboard.admin.data.user.Person;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;
import blackboard.persist.user.impl.UserDbMap;

/**
 * Maps Java properties to database columns for inserting a Person.
 */
public class PersonInsertDbMap
{
  public static final DbObjectMap MAP = new DbBbObjectMap(Person.class, "users", "user");
  
  private static final String[] filter = {"createdDate", "modifiedDate", "RowStatus", "BatchUid", "CloudAvatarURL", "CloudId", "Uuid"};
  
  static
  {
    setupMap(MAP);
  }

  /**
   * Protected and static so a subclass can fill its own map with the same steps before adding
   * entries, as PersonPersisterDbMap does.
   */
  protected static void setupMap(DbObjectMap map)
  {
    AdminObjectDbMap.appendMapping(UserDbMap.MAP, map);
    
    for (String name : filter)
    {
      map.removeMapping(name);
    }
    
    // Added after the filter loop has removed the user map's BatchUid entry, so this binding
    // replaces that entry instead of being removed with it.
    map.addMapping(new StringMapping("BatchUid", "p_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, map);

  }
}
