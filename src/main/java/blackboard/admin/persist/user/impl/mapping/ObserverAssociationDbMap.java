/*
 * Builds, once when the class is initialized, the shared column map that binds ObserverAssociation
 * properties to the observer_user table. It holds an output primary key, the data source key, the
 * observer and observee batch uid parameter columns and a modification date, followed by the
 * common admin object mappings. The column and table constants are reused by the delete and loader
 * maps in this package, so changing one changes all three.
 */
package blackboard.admin.persist.user.impl.mapping;

import blackboard.admin.data.user.ObserverAssociation;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.DataType;
import blackboard.persist.impl.mapping.CalendarMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Maps Java properties to database columns for inserting and updating an Observer Association.
 */
public class ObserverAssociationDbMap
{
  public static final String OBSERVER_BATCH_UID_COL = "p_observer_batch_uid";
  public static final String OBSERVEE_BATCH_UID_COL = "p_observee_batch_uid";
  
  public static final String TABLE_NAME = "observer_user";
  public static final String TABLE_ALIAS = "obs_user";

  public static final DbObjectMap MAP = new DbBbObjectMap(ObserverAssociation.class, TABLE_NAME, TABLE_ALIAS);

  static
  {
    MAP.addMapping(new IdMapping("id", ObserverAssociation.DATA_TYPE, "pk1", Mapping.Use.OUTPUT, Mapping.Use.NONE,
        true));
    MAP.addMapping(new IdMapping("DataSourceId", DataType.NULL_DATA_TYPE, "data_src_pk1", Mapping.Use.INPUT,
            Mapping.Use.INPUT, false));
    MAP.addMapping(new StringMapping("ObserverBatchUid", OBSERVER_BATCH_UID_COL, Mapping.Use.INPUT, Mapping.Use.INPUT,
        false, true));
    MAP.addMapping(new StringMapping("UserBatchUid", OBSERVEE_BATCH_UID_COL, Mapping.Use.INPUT, Mapping.Use.INPUT,
        false, true));
    MAP.addMapping(new CalendarMapping("modifiedDate", "dtmodified", Mapping.Use.NONE, Mapping.Use.NONE, false));
    // Runs after the entries above, so the admin object mappings are added to this map last; the
    // loader map copies this map and so gets both sets.
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);
  }
}
