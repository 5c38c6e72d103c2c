/*
 * Builds the map for loading observer associations as a copy of ObserverAssociationDbMap's
 * complete map, minus the RecStatus entry.
 */
package blackboard.admin.persist.user.impl.mapping;

import blackboard.admin.data.user.ObserverAssociation;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * Maps Java properties to database columns for loading an Observer Association.
 */
public class ObserverAssociationLoaderDbMap
{
  public static final DbObjectMap MAP = new DbBbObjectMap(ObserverAssociation.class,
                                                    ObserverAssociationDbMap.TABLE_NAME,
                                                    ObserverAssociationDbMap.TABLE_ALIAS);
  
  static
  {
    // Reading ObserverAssociationDbMap.MAP initializes that class first, so its static block has
    // already filled the map that is copied here.
    AdminObjectDbMap.appendMapping(ObserverAssociationDbMap.MAP, MAP);
    MAP.removeMapping("RecStatus");
  }
}
