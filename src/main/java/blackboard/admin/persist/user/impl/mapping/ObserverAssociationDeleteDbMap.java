/*
 * Declares the map used to delete observer associations from the same table as
 * ObserverAssociationDbMap, matched only by the observer and observee batch uid parameter columns.
 * Unlike the insert and update map, it copies no admin object mappings and has no id or date
 * entries.
 */
package blackboard.admin.persist.user.impl.mapping;

import blackboard.admin.data.user.ObserverAssociation;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Maps Java properties to database columns for deleting an Observer Association.
 */
public class ObserverAssociationDeleteDbMap
{
  public static final DbObjectMap MAP = new DbBbObjectMap(ObserverAssociation.class,
                                                    ObserverAssociationDbMap.TABLE_NAME,
                                                    ObserverAssociationDbMap.TABLE_ALIAS);

  static
  {
    MAP.addMapping(new StringMapping("ObserverBatchUid", ObserverAssociationDbMap.OBSERVER_BATCH_UID_COL,
        Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.addMapping(new StringMapping("UserBatchUid", ObserverAssociationDbMap.OBSERVEE_BATCH_UID_COL, Mapping.Use.INPUT, 
        Mapping.Use.INPUT, false, true));
  }
}
