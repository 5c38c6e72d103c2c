package blackboard.admin.data.role;

import blackboard.admin.data.AdminObjectDef;
import blackboard.data.user.UserRoleDef;

/**
 * The definition object for bindings, etc to the database.
 */
public interface PortalRoleMembershipDef extends AdminObjectDef, UserRoleDef
  {
  /**
   * Definitions for the person batch UID.
   */
  public static final String PERSON_BATCH_UID = "PersonBatchUid";
  
  /**
   * Definition of portal role batch UID.
   */
  public static final String PORTAL_ROLE_BATCH_UID = "PortalRoleBatchUid";
  
  /**
   * The definition for the row status.
   */
  String ROW_STATUS = "RowStatus";
  
  /**
   * The data source ID.
   */
  String DATA_SOURCE_ID = "DataSourceId";
  }
