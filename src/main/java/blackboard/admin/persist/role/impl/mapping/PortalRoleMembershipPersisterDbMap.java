package blackboard.admin.persist.role.impl.mapping;

import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.CalendarMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;
import blackboard.persist.user.impl.UserRoleDbMap;

/**
 * Portal role membership database object map for persisting memberships to
 * the database.
 * 
 */
public class PortalRoleMembershipPersisterDbMap
{

  /**
   * The database object map.
   */
  public static final DbObjectMap MAP;

  /**
   * The fields to filter out from this classes base definition.
   */
  private static final String[] filter =
  {
    "UserId",
    "PortalRoleId",
    "RowStatus"
  };

  /**
   * Class static initializer.
   */
  static
  {
    //Build the UserRole mappings
    MAP = new DbBbObjectMap(PortalRoleMembership.class, "user_roles", "userrole");

    // Add user role mappings
    AdminObjectDbMap.appendMapping(UserRoleDbMap.MAP, MAP);

    // Get list of fields to remove
    for (String element : filter)
    {
      // The internal user and role ids and the row status are dropped, and a membership is
      // addressed by the batch uid inputs added below instead. Removal runs before the admin
      // object mappings are appended, so the filter cannot strip those.
      MAP.removeMapping(element);
    }

    //--- Now append the batch uid input mappings
    MAP.addMapping(new StringMapping("PersonBatchUid", "p_person_batch_uid",
                                     Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.addMapping(new StringMapping("PortalRoleBatchUid", "p_portal_role_batch_uid",
                                     Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));

    // Mapped with Use.NONE both ways, the modified date is neither read nor written through this
    // map.
    MAP.addMapping(new CalendarMapping("modifiedDate", "dtmodified", Mapping.Use.NONE, Mapping.Use.NONE, false));
    //--- Now append the admin object mappings
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);
  }

}
