package blackboard.admin.data.institutinalhierarchy;

import blackboard.admin.data.AdminObjectDef;

/**
 * Attribute names for the user association object.
 */
public interface UserAssociationDef extends AdminObjectDef
  {
  /**
   * These strings must match the attribute keys used in UserAssociation, which spells them out
   * literally.
   */
  public static final String NODE_ID = "nodeId";
  public static final String PARENT_NODE_ID = "parentNodeId";
  public static final String USER_ID = "userId";
  }
