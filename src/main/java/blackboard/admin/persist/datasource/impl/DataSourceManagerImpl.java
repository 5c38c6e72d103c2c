/*
 * Implements the data source manager by forwarding each call to the default DataSourceLoader
 * instance for reads and counts, and to the default DataSourcePersister instance for creates,
 * changes, removal, disables, purges and snapshot sessions. It keeps no state of its own, and
 * every method looks up the default instance again on each call. The three count methods get a
 * list of per-table counts from the loader and pass it through getCounts, which turns it into a
 * map keyed by entity type and keeps the loader's order.
 */
package blackboard.admin.persist.datasource.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.datasource.DataSourceObjectCount;
import blackboard.admin.persist.datasource.DataSourceLoader;
import blackboard.admin.persist.datasource.DataSourceManager;
import blackboard.admin.persist.datasource.DataSourcePersister;
import blackboard.data.ValidationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSourceManagerImpl implements DataSourceManager
{
  @Override
  public List<DataSource> loadAll() throws PersistenceException
  {
    return DataSourceLoader.Default.getInstance().loadAll();
  }

  @Override
  public DataSource loadByBatchUid(String batchUid) throws PersistenceException, KeyNotFoundException
  {
    return DataSourceLoader.Default.getInstance().loadByBatchUid(batchUid);
  }

  @Override
  public DataSource create(String batchUid, String description) throws PersistenceException, ValidationException
  {
    // The DataSource is built here with only its batch uid and description set, passed to the
    // persister, and then the same object is returned to the caller.
    DataSourcePersister persister = DataSourcePersister.Default.getInstance();
    DataSource ds = new DataSource();
    ds.setBatchUid(batchUid);
    ds.setDescription(description);
    persister.create(ds);
    return ds;
  }

  @Override
  public void modify(DataSource ds) throws PersistenceException, KeyNotFoundException, ValidationException
  {
    DataSourcePersister.Default.getInstance().modify(ds);
  }

  @Override
  public void delete(String batchUid) throws PersistenceException, KeyNotFoundException
  {
    DataSourcePersister.Default.getInstance().removeByBatchUid(batchUid);
  }

  @Override
  public void disableAll(String batchUid, Calendar cutoffDate) throws PersistenceException
  {
    DataSourcePersister.Default.getInstance().disableAllAdminObjects(batchUid, cutoffDate);
  }

  @Override
  public void disableEntity(String batchUid, EntityType entityType, Calendar cutoffDate) throws PersistenceException
  {
    // The entity type is turned into its DataType so the persister acts on one kind of admin
    // object only, and a null cutoffDate is passed on unchanged.
    DataSourcePersister.Default.getInstance().disableAdminObjectsByDataType(batchUid, entityType.getDataType(), cutoffDate);
  }

  @Override
  public void purgeAll(String batchUid, Calendar cutoffDate) throws PersistenceException
  {
    DataSourcePersister.Default.getInstance().purgeAllAdminObjects(batchUid, cutoffDate);
  }

  @Override
  public void purgeEntity(String batchUid, EntityType entityType, Calendar cutoffDate) throws PersistenceException
  {
    // Works the same way as disableEntity, but calls the persister's purge by data type with the
    // same batch uid, DataType and cutoff.
    DataSourcePersister.Default.getInstance().purgeAdminObjectsByDataType(batchUid, entityType.getDataType(), cutoffDate);
  }

  @Override
  public void purgeSnapshotSessions() throws PersistenceException
  {
    DataSourcePersister.Default.getInstance().purgeSnapshotSessions();
  }

  @Override
  public String beginSnapshotSession() throws PersistenceException
  {
    // Returns the session id that the persister produces; the overload below starts a session for
    // an id the caller already has, and endSnapshotSession closes a session by its id.
    return DataSourcePersister.Default.getInstance().beginSnapshotSession();
  }

  @Override
  public void beginSnapshotSession(String sessionId) throws PersistenceException
  {
    DataSourcePersister.Default.getInstance().beginSnapshotSession(sessionId);
  }

  @Override
  public void endSnapshotSession(String sessionId) throws PersistenceException
  {
    DataSourcePersister.Default.getInstance().endSnapshotSession(sessionId);
  }

  @Override
  public Map<EntityType, Long> loadObjectCounts(String batchUid, IAdminObject.RowStatus status) throws PersistenceException
  {
    // Counts are restricted to admin objects of the given row status before they are turned into a
    // map.
    List<DataSourceObjectCount> counts = DataSourceLoader.Default.getInstance().loadAllAdminObjectCounts(batchUid, status);
    return getCounts(counts);
  }

  @Override
  public Map<EntityType, Long> loadObjectCountsForDisable(String batchUid) throws PersistenceException
  {
    List<DataSourceObjectCount> counts = DataSourceLoader.Default.getInstance().loadAllAdminObjectCountsForDisable(batchUid);
    return getCounts(counts);
  }

  @Override
  public Map<EntityType, Long> loadObjectCountsForPurge(String batchUid) throws PersistenceException
  {
    List<DataSourceObjectCount> counts = DataSourceLoader.Default.getInstance().loadAllAdminObjectCountsForPurge(batchUid);
    return getCounts(counts);
  }

  /**
   * Each count row's table name is mapped to an EntityType with fromTableName, and the row's count
   * becomes the value. The LinkedHashMap keeps rows in loader order, an empty list gives an empty
   * map, and if two rows map to the same type the later count replaces the earlier one. Example:
   * rows (table A, 12) and (table B, 3) give {typeA=12, typeB=3}.
   */
  private Map<EntityType, Long> getCounts(List<DataSourceObjectCount> counts)
  {
    Map<EntityType, Long> result = new LinkedHashMap<EntityType, Long>();
    for(DataSourceObjectCount c : counts )
    {
      result.put(EntityType.fromTableName(c.getObjectDataTable()), c.getObjectCount());
    }
    return result;
  }

}
