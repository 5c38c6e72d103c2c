package blackboard.admin.persist.role.impl.mapping;

import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Portal role membership database object map for removing memberships.
 * 
 */
public class PortalRoleMembershipDeleteDbMap
{

  /**
   * The database object map.
   */
  public static final DbObjectMap MAP;

  /**
   * static initializer.
   */
  static
  {
    // Only the two batch uid inputs are mapped, so a delete is keyed by person and portal role
    // batch uid. The table and alias match the loader and persister maps.
    MAP = new DbBbObjectMap(PortalRoleMembership.class, "user_roles", "userrole");

    //--- Now append the batch uid input mappings
    MAP.addMapping(new StringMapping("PersonBatchUid", "p_person_batch_uid",
                                     Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.addMapping(new StringMapping("PortalRoleBatchUid", "p_portal_role_batch_uid",
                                     Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
  }

}
