package blackboard.admin.persist.role.impl.mapping;

import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * Portal role membership database object map for loading records from the
 * database.
 * 
 */
public class PortalRoleMembershipLoaderDbMap
{
  /**
   * The database object map.
   */
  public static final DbObjectMap MAP;

  /**
   * Fields that need to be removed from the portal role membership object model
   */
  private static final String[] filter =
  {
  };

  /**
   * Class static initializer.
   */
  static
  {
    // Starting from the persister map means loading reads the same columns that saving writes,
    // minus rec_status.
    MAP = new DbBbObjectMap(PortalRoleMembership.class, "user_roles", "userrole");

    // Add persister mappings
    AdminObjectDbMap.appendMapping(PortalRoleMembershipPersisterDbMap.MAP, MAP);

    // Get list of fields to remove
    for (String element : filter)
    {
      // The filter array is empty, so this loop removes nothing.
      MAP.removeMapping(element);
    }

    // Removing
    MAP.removeMapping("RecStatus");  //remove rec_status
  }

}
