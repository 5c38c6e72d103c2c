package blackboard.admin.data.user;

import blackboard.admin.data.AdminObjectDef;

/**
 * <p>
 * The ObserverAssociationDef is an interface that centralizes
 * definition for queries, XML, etc for the ObserverAssociation object.
 * </p>
 * 
 */
public interface ObserverAssociationDef extends AdminObjectDef, blackboard.data.user.ObserverAssociationDef
  {
  /**
   * Definition for the observer batch uid.
   */
  public static final String OBSERVER_BATCH_UID = "ObserverBatchUid";

  /**
   * The definition for the row status.
   */
  public static final String ROW_STATUS = "RowStatus";

  /**
   * Definition for a user as a monitored batch uid.
   */
  public static final String USER_BATCH_UID = "UserBatchUid";

  /**
   * The data source ID.
   */
  public static final String DATA_SOURCE_ID = "DataSourceId";

  }
