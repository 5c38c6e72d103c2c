/*
 * Queues a course copy for a data integration and sends the copy's logging to that integration's
 * log. createTask loads the "administrator" user. With no integration id it falls back to a plain
 * QueuedCloneOperation task. Otherwise the private constructor stores the integration's external
 * id and data set uid in _args. When the copy runs, doClone reads those args back, loads the
 * integration, makes its log the thread's default and installs a DataIntegrationCloneCallback. It
 * then delegates to the parent copy and undoes the logging setup in a finally block.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.data.course.Course;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.user.UserDbLoader;
import blackboard.platform.dataintegration.DataIntegration;
import blackboard.platform.dataintegration.DataIntegrationLogFactory;
import blackboard.platform.dataintegration.DataIntegrationManagerFactory;
import blackboard.platform.dataintegration.impl.InternalDataIntegrationLogUtilManagerFactory;
import blackboard.platform.log.Log;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.queue.data.QueueTask;

public class DataIntegrationCloneOperation extends QueuedCloneOperation {
  private static final String TYPE_CODE = "DataIntegrationCloneOperation";
  private static final String DATA_INTEGRATION_ARG = "data.int.id";
  private static final String DATA_SET_UID_ARG = "data.set.uid";

  public DataIntegrationCloneOperation() {
  }

  private DataIntegrationCloneOperation(Course srcSite, Course tgtSite, CloneConfig cfg, boolean protectedCartridge, Id dataIntegrationId, String dataSetUid) {
    super(srcSite, tgtSite, cfg, protectedCartridge, true);
    // dataIntegrationId must be non-null here; createTask checks for null before this constructor
    // is reached.
    _args.put(DATA_INTEGRATION_ARG, dataIntegrationId.toExternalString());
    _args.put(DATA_SET_UID_ARG, dataSetUid);
  }

  @Override
  public String getTypeCode() {
    return TYPE_CODE;
  }

  @Override
  public String getConcurrencyGroup() {
    return "C_Background";
  }

  @Override
  public boolean isEmailEnabled() {
    return false;
  }

  public boolean isDeleteTaskImmediately() {
    return true;
  }

  /**
   * Sets up the Logger to be used in the Clone callback, then calls the parent object's doClone()
   * Once the doClone() is complete, it tears down the Logger
   * @param cfg
   * @param sourceBatchUid
   * @param targetBatchUid
   * @return The results of the doClone
   */
  @Override
  protected String doClone(CloneConfig cfg, String sourceBatchUid, String targetBatchUid) {
    // di stays null if loading fails, and the copy then runs without any integration logging or
    // callback.
    DataIntegration di = null;

    try {
      Id dataIntegrationId = getDataIntegrationId();
      di = DataIntegrationManagerFactory.getInstance().loadById(dataIntegrationId);
    } catch (Exception e) {
      String dataIntegrationIdStr = (String) _args.get(DATA_INTEGRATION_ARG);
      LogServiceFactory.getInstance().logError("Error loading dataIntegration "
          + dataIntegrationIdStr, e);
    }

    try {
      if (di != null) {
        // Aggregation started here is ended by finishAggregating in the finally block, under the
        // same di != null check.
        DataIntegrationLogFactory.startAggregating(di);
        Log diLog = DataIntegrationLogFactory.getInstanceByDataIntegration(di);
        // The thread default log is reset to null in the finally block, so later work on this
        // thread does not keep writing into this integration's log.
        LogServiceFactory.getInstance().setDefaultThreadLog(diLog);
        String dataSetUid = (String) _args.get(DATA_SET_UID_ARG);
        InternalDataIntegrationLogUtilManagerFactory.getInstance()
        .setLoggerDataSetUid(diLog, dataSetUid);

        diLog.logInfo("Copying " + sourceBatchUid + " to " + targetBatchUid);
        cfg.setCallback(new DataIntegrationCloneCallback(di));
      }

      // The course copy log is switched off whether or not the integration loaded.
      cfg.setUseCourseCopyLog(false);

      return super.doClone(cfg, sourceBatchUid, targetBatchUid);
    } finally {
      if (di != null) {
        Log diLog = DataIntegrationLogFactory.getInstanceByDataIntegration(di);
        diLog.logInfo("Copy complete");
        LogServiceFactory.getInstance().setDefaultThreadLog(null);
        DataIntegrationLogFactory.finishAggregating(di, true);
        // The data set uid set on the logger before the copy is cleared so the logger no longer
        // carries it.
        InternalDataIntegrationLogUtilManagerFactory.getInstance()
        .setLoggerDataSetUid(diLog, null);
      }
    }
  }

  /*****************************************************************************
   * Set up to retrieve the *DataIntegrationId* from the *args* set passed in.
   *
   * @return DataIntegrationId for the queued clone operation
   * @throws PersistenceException
   *****************************************************************************/
  private Id getDataIntegrationId() throws PersistenceException {
    // The constructor stored the id with toExternalString; generateId rebuilds an Id of the
    // DataIntegration type from that string.
    String dataIntegrationIdStr = (String) _args.get(DATA_INTEGRATION_ARG);
    return Id.generateId(DataIntegration.DATA_TYPE, dataIntegrationIdStr);
  }

  public static QueueTask createTask(Course srcSite, Course tgtSite, CloneConfig cfg,
      boolean protectedCartridge, Id dataIntegrationId, String dataSetUid) throws PersistenceException {
    // The administrator account is looked up by its fixed user name, and its id is passed as the
    // user id of whichever task is created.
    User admin =  UserDbLoader.Default.getInstance().loadByUserName("administrator");

    // Without an integration id the ordinary queued clone task is created, so no integration
    // logging or data set uid applies.
    if (null == dataIntegrationId) {
      return QueuedCloneOperation.createTask(srcSite, tgtSite, cfg, admin.getId(), protectedCartridge);
    }

    QueuedCloneOperation op = new DataIntegrationCloneOperation(srcSite, tgtSite, cfg, protectedCartridge, dataIntegrationId, dataSetUid);
    return op.createQueueTask(srcSite, tgtSite, admin.getId());
  }
}
