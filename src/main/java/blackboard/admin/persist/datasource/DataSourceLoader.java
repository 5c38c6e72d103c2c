package blackboard.admin.persist.datasource;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.datasource.DataSourceObjectCount;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.DataType;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * Data source loader.
 *
 */
@PublicAPI
public interface DataSourceLoader extends Loader {

  /**
   * Key under which the database persistence manager registers the loader; Default.getInstance
   * looks it up by this exact string.
   */
  String TYPE = "DataSourceLoader";

  /**
   * Retrieves data source matching specified batch UID
   * @param batchUid batch UID
   * @return data source matching specified batch UID
   * @throws PersistenceException
   * @throws KeyNotFoundException
   */
  DataSource loadByBatchUid(String batchUid) throws PersistenceException, KeyNotFoundException;

  /**
   * Retrieves the data source associated with the 'default' batch UID.
   * @return Data source associated with System batch UID
   * @throws PersistenceException
   * @throws KeyNotFoundException
   */
  DataSource loadDefault() throws PersistenceException, KeyNotFoundException;

  /**
   * Retrieves all data source objects
   * @return All data source objects
   * @throws PersistenceException
   */
  BbList<DataSource> loadAll() throws PersistenceException;

  /**
   *
   * @param batchUid
   * @param dataType (Data object type to load collection from)
   * @param rowStatus (Row Status 'null' or status ENABLED or DISABLED)
   * @return DataSourceObjectCount (containing object count and object data type retrieved)
   * @throws PersistenceException
   * @throws KeyNotFoundException
   */
  DataSourceObjectCount loadAdminObjectCount(String batchUid, DataType dataType, IAdminObject.RowStatus rowStatus)
      throws PersistenceException, KeyNotFoundException;

  /**
   *
   * @param batchUid
   * @param rowStatus (Row Status null or status ENABLED or DISABLED)
   * @return list of DataSourceObjectCount objects (containing object count and object data type retrieved)
   * @throws PersistenceException
   * @throws KeyNotFoundException
   */
  BbList<DataSourceObjectCount> loadAllAdminObjectCounts(String batchUid, IAdminObject.RowStatus rowStatus)
      throws PersistenceException, KeyNotFoundException;

  /**
   *
   * @param batchUid
   * @return list of DataSourceObjectCount objects (containing object count and object data type retrieved)
   * @throws PersistenceException
   * @throws KeyNotFoundException
   */
  BbList<DataSourceObjectCount> loadAllAdminObjectCountsForDisable(String batchUid)
      throws PersistenceException, KeyNotFoundException;

  /**
   *
   * @param batchUid
   * @return list of DataSourceObjectCount objects (containing object count and object data type retrieved)
   * @throws PersistenceException
   * @throws KeyNotFoundException
   */
  BbList<DataSourceObjectCount> loadAllAdminObjectCountsForPurge(String batchUid)
      throws PersistenceException, KeyNotFoundException;

  /**
   * Convenience class for retrieving the default loader
   */
  public final class Default
  {
    /**
     * Returns the loader registered under TYPE in the database persistence manager; a registration
     * under another type fails the cast.
     */
    public static DataSourceLoader getInstance() throws PersistenceException
    {
      final BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // The cast assumes the object registered under TYPE implements DataSourceLoader.
      return (DataSourceLoader) pm.getLoader(TYPE);
    }
  }
}
