/*
 * Writes data sources through the admin stored procedures and bulk-disables or bulk-deletes the
 * admin records of one data source, one entity type's table at a time. The whole-data-source
 * methods loop over the data types of DataSourceManager.EntityType and hand each one to the
 * per-type method. That method builds SQL ending in a WHERE condition, and run appends the data
 * source and optional timestamp conditions before executing it. Snapshot session calls pass
 * straight through to the temporary snapshot session manager.
 */
package blackboard.admin.persist.datasource.impl;

import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.manager.impl.TemporarySnapshotSessionManagerFactory;
import blackboard.admin.persist.datasource.DataSourceLoader;
import blackboard.admin.persist.datasource.DataSourceManager;
import blackboard.admin.persist.datasource.DataSourcePersister;
import blackboard.admin.persist.datasource.impl.mapping.DataSourceDbMap;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.data.ValidationException;
import blackboard.db.DbUtil;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.impl.ModificationQuery;
import blackboard.persist.impl.NewBaseDbPersister;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Performs DB persistence operations on DataSource objects and on the admin records of a data
 * source (disable: ENABLED rows become DISABLED; purge: DISABLED rows, or all rows of tables without
 * a row status, are deleted; with a timestamp only rows with a row status last modified before it).
 */
public class DataSourceDbPersister extends NewBaseDbPersister<DataSource> implements DataSourcePersister
{
  /**
   * The snapshot temporary tables, whose rows belong to a snapshot session (column session_id, or
   * session_guid for tmp_ccc_key_mappings and tmp_ccc_badpk1); the sessions themselves last.
   */
  public static final String[] SNAPSHOT_TABLE_NAMES = { "tmp_users", "tmp_observer_user", "tmp_key_maps",
      "tmp_ccc_key_mappings", "tmp_ccc_badpk1", "tmp_ss_session" };

  /** Sessions older than this (7 days) are purged by purgeSnapshotSessions. */
  private static final int SNAPSHOT_SESSION_MINUTES = 7 * 24 * 60;

  @Override
  public void create(DataSource ds) throws PersistenceException, ValidationException
  {
    // Validation runs before any query, so an invalid data source throws ValidationException and
    // nothing is written.
    ds.validate();
    runQuery(new AdminInsertProcedureQuery(DataSourceDbMap.MAP, ds), null);
  }

  @Override
  public void modify(DataSource ds) throws PersistenceException, ValidationException, KeyNotFoundException
  {
    ds.validate();
    runQuery(new AdminUpdateProcedureQuery(DataSourceDbMap.MAP, ds), null);
  }

  @Override
  public void removeByBatchUid(String batchUid) throws PersistenceException, KeyNotFoundException
  {
    // The batch uid is first resolved to the full record, because the remove procedure query takes
    // the object itself.
    DataSource ds = DataSourceLoader.Default.getInstance().loadByBatchUid(batchUid);
    runQuery(new AdminRemoveProcedureQuery(DataSourceDbMap.MAP, ds), null);
  }

  @Override
  public void removeById(Id id) throws PersistenceException, KeyNotFoundException
  {
    // Removing by id needs no load, because the id is bound as the only parameter of the delete
    // procedure for the data_source table.
    AdminDeleteProcedureQuery query = new AdminDeleteProcedureQuery(DataSourceDbMap.MAP, "data_source");
    query.addParameter("id", id);
    runQuery(query, null);
  }

  @Override
  public void disableAllAdminObjects(String batchUid, Calendar timestamp) throws PersistenceException,
      KeyNotFoundException
  {
    // Each data type gets its own statement, and the per-type method skips types without a row
    // status.
    for (DataType dataType : allDataTypes())
      disableAdminObjectsByDataType(batchUid, dataType, timestamp);
  }

  @Override
  public void disableAdminObjectsByDataType(String batchUid, DataType dataType, Calendar timestamp)
      throws PersistenceException, KeyNotFoundException
  {
    // tables without a row status cannot be disabled
    if (!hasRowStatus(dataType))
      return;
    // With a timestamp, the executed SQL reads: UPDATE <table> SET row_status = 2 WHERE row_status
    // = 0 AND data_src_pk1 = ? AND dtmodified < ?
    run("UPDATE " + DataSourceDbLoader.getDbTableName(dataType) + " SET row_status = 2 WHERE row_status = 0",
        batchUid, timestamp);
  }

  @Override
  public void purgeAllAdminObjects(String batchUid, Calendar timestamp) throws PersistenceException,
      KeyNotFoundException
  {
    for (DataType dataType : allDataTypes())
      purgeAdminObjectsByDataType(batchUid, dataType, timestamp);
  }

  @Override
  public void purgeAdminObjectsByDataType(String batchUid, DataType dataType, Calendar timestamp)
      throws PersistenceException, KeyNotFoundException
  {
    String table = DataSourceDbLoader.getDbTableName(dataType);
    // The timestamp is ignored for tables without a row status, because null is passed to run
    // here.
    if (hasRowStatus(dataType))
      run("DELETE FROM " + table + " WHERE row_status = 2", batchUid, timestamp);
    else
      run("DELETE FROM " + table + " WHERE 1 = 1", batchUid, null);
  }

  @Override
  public void purgeSnapshotSessions() throws PersistenceException
  {
    // The age is given to the session manager in minutes, 10080 here.
    TemporarySnapshotSessionManagerFactory.getInstance().purgeSessionsOlderThan(SNAPSHOT_SESSION_MINUTES);
  }

  @Override
  public String beginSnapshotSession() throws PersistenceException
  {
    // The manager generates the session id, and it is returned so the caller can later pass it to
    // endSnapshotSession.
    return TemporarySnapshotSessionManagerFactory.getInstance().createSnapshotSession();
  }

  @Override
  public void beginSnapshotSession(String snapshotSessionId) throws PersistenceException
  {
    TemporarySnapshotSessionManagerFactory.getInstance().createSnapshotSession(snapshotSessionId);
  }

  @Override
  public void endSnapshotSession(String snapshotSessionId) throws PersistenceException
  {
    TemporarySnapshotSessionManagerFactory.getInstance().deleteBySessionId(snapshotSessionId);
  }

  private static Set<DataType> allDataTypes()
  {
    // The LinkedHashSet keeps the enum order and drops a data type shared by several entity types,
    // so no table is processed twice.
    Set<DataType> types = new LinkedHashSet<DataType>();
    for (DataSourceManager.EntityType e : DataSourceManager.EntityType.values())
      types.add(e.getDataType());
    return types;
  }

  private static boolean hasRowStatus(DataType dataType)
  {
    // A data type listed in NON_ROW_STATUS_ENTITY_DATA_TYPES is treated as having no row_status
    // column.
    return !Arrays.asList(DataSourceManager.NON_ROW_STATUS_ENTITY_DATA_TYPES).contains(dataType);
  }

  /**
   * Runs sql (which ends in a WHERE condition) for the rows of the data source, and with a
   * timestamp only for rows last modified before it.
   */
  private void run(final String sql, String batchUid, final Calendar timestamp) throws PersistenceException,
      KeyNotFoundException
  {
    // The data source is resolved once, before the statement is prepared, and only its primary key
    // is kept for binding.
    final Id dsId = DataSourceLoader.Default.getInstance().loadByBatchUid(batchUid).getId();
    runQuery(new ModificationQuery()
    {
      @Override
      protected Statement prepareStatement(Connection con) throws SQLException
      {
        // Parameter 1 is always the data source key, and parameter 2 is the timestamp only when
        // one is given, matching the placeholders appended here.
        PreparedStatement stmt = con.prepareStatement(sql + " AND data_src_pk1 = ?"
            + (timestamp == null ? "" : " AND dtmodified < ?"));
        Bb5Util.setId(stmt, 1, dsId);
        if (timestamp != null)
          DbUtil.setCalendar(stmt, 2, timestamp);
        return stmt;
      }
    }, null);
  }
}
