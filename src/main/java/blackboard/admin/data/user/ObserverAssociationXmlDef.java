package blackboard.admin.data.user;

import blackboard.admin.data.AdminObjectXmlDef;

/**
 * XML definition tag constants for ObserverAssociation object.
 * 
 */
public interface ObserverAssociationXmlDef extends AdminObjectXmlDef
  {
  /**
   * xml declaration for the observer membership element
   */
  public static final String OBSERVER_MEMBERSHIP = "observer_membership";

  /**
   * xml declaration for the observer membership bb internal id
   */
  public static final String INTERNAL_ID = "x_bb_internal_id";

  /**
   * xml declaration for the observer membership bb observer id
   */
  public static final String INTERNAL_OBSERVER_ID = "x_bb_observer_id";

  /**
   * xml declaration for the observer membership user id
   */
  public static final String INTERNAL_USER_ID = "x_user_id";
  
  /**
   * xml declaration for the user
   */
  public static final String USER_ELEMENT = "observer_user";
  }
