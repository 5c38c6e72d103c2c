/*
 * Declares the write operations for data sources. These create, modify and remove data source
 * records, disable or purge the admin objects tied to a batch UID by timestamp, and manage
 * snapshot sessions. Callers get an implementation through the nested Default class, which asks
 * the database persistence manager for the persister registered under TYPE.
 */
package blackboard.admin.persist.datasource;

import blackboard.admin.data.datasource.DataSource;
import blackboard.data.ValidationException;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.util.Calendar;

/**
 * Base persister for DataSource objects
 */
@PublicAPI
public interface DataSourcePersister extends Persister {

  /**
   * Key that Default.getInstance passes to the persistence manager, so it must match the key the
   * implementation is registered under.
   */
  String TYPE = "DataSourcePersister";

  void create(DataSource ds) throws PersistenceException, ValidationException;

  void modify(DataSource ds) throws PersistenceException, ValidationException, KeyNotFoundException;

  void removeByBatchUid(String batchUid) throws PersistenceException, KeyNotFoundException;

  void removeById(Id id) throws PersistenceException, KeyNotFoundException;

  void disableAllAdminObjects(String batchUid, Calendar timestamp) throws PersistenceException, KeyNotFoundException;

  /**
   * The DataType narrows the disable to one kind of admin object, unlike disableAllAdminObjects,
   * which takes only the batch UID and timestamp.
   */
  void disableAdminObjectsByDataType(String batchUid, DataType dataType, Calendar timestamp) throws PersistenceException,
      KeyNotFoundException;

  void purgeAllAdminObjects(String batchUid, Calendar timestamp) throws PersistenceException, KeyNotFoundException;

  /**
   * Same narrowing as disableAdminObjectsByDataType, but for the purge of rows older than the
   * timestamp.
   */
  void purgeAdminObjectsByDataType(String batchUid, DataType dataType, Calendar timestamp) throws PersistenceException,
      KeyNotFoundException;

  /**
   * @throws PersistenceException
   */
  void purgeSnapshotSessions() throws PersistenceException;

  /**
   * @throws PersistenceException
   */
  String beginSnapshotSession() throws PersistenceException;

  void beginSnapshotSession(String snapshotSessionId) throws PersistenceException;

  /**
   * @param snapshotSessionId
   * @throws PersistenceException
   */
  void endSnapshotSession(String snapshotSessionId) throws PersistenceException;

  /**
   * Helper class to get the default persister
   */
  public static final class Default {

    public static DataSourcePersister getInstance() throws PersistenceException {
      final BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // If whatever is registered under TYPE does not implement this interface, the cast throws
      // ClassCastException rather than PersistenceException.
      return (DataSourcePersister) pm.getPersister(TYPE);
    }
  }
}
