package blackboard.admin.data.role;

import blackboard.admin.data.AdminObjectXmlDef;

/**
 * The portal role membership XML definition interface.
 */
public interface PortalRoleMembershipXmlDef extends AdminObjectXmlDef
  {
  /**
   * Portal role membership XML definition.
   */
  public static final String PORTAL_ROLE_MEMBERSHIP = "portal_role_membership";
  
  /**
   * The web role.
   */
  public static final String ROLE = "role";

  /**
   * The web role type.
   */
  public static final String ROLE_TYPE = "roletype";

  /**
   * Cleartext password type.
   */
  public static final String CLEARTEXT = "clear";

  /**
   * MD5 password type.
   */
  public static final String MD5 = "md5";

  /**
   * Node placement.
   */
  public static final int NODE_PLACEMENT = 0;

  /**
   * Portal role membership.
   */
  public static final int PORTAL_ROLE_MEM = 0;

  }
