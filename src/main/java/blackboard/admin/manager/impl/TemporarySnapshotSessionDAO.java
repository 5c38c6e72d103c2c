/*
 * Stores and queries temporary snapshot session records through the SimpleDAO mapping, and purges
 * data tied to expired sessions. Loading and single-session deletion use mapped query objects,
 * while the purge builds raw DELETE statements. purgeAllSessionsOlderThan finds sessions started
 * before a cutoff, and runPurgeSnapshotSessions opens one default connection and runs one delete
 * per snapshot table. The two clause builders append the batched IN lists to each of those
 * statements.
 */
package blackboard.admin.manager.impl;

import blackboard.admin.data.TemporarySnapshotSession;
import blackboard.admin.persist.datasource.impl.DataSourceDbPersister;
import blackboard.db.BbDatabase;
import blackboard.db.ConnectionManager;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbTypeDML;
import blackboard.db.DbUtil;
import blackboard.persist.PersistenceException;
import blackboard.persist.dao.impl.SimpleDAO;
import blackboard.persist.impl.SimpleDeleteQuery;
import blackboard.persist.impl.SimpleSelectQuery;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.CollectionUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A class that handles database persistence functionality for TemporarySnapshotSession objects
 */
public class TemporarySnapshotSessionDAO extends SimpleDAO<TemporarySnapshotSession> 
{  
  // Public Constructors --------------------------------------------------------
  public TemporarySnapshotSessionDAO()
  {
    super(TemporarySnapshotSession.class);
  }
  
  /**
   * A null or empty id adds no condition, so every stored session is returned.
   */
  public List<TemporarySnapshotSession> loadBySessionId(String sessionId)
  {
    SimpleSelectQuery query = new SimpleSelectQuery(getDAOSupport().getMap());
    if(sessionId != null && !sessionId.isEmpty())
      query.addWhere(TemporarySnapshotSessionDef.SESSION_ID, sessionId);
    
    return getDAOSupport().loadList(query);
  }
  
  /**
   * A null date adds no condition and loads every session.
   */
  private List<TemporarySnapshotSession> loadByStartedBeforeDate(Calendar date)
  {
    SimpleSelectQuery query = new SimpleSelectQuery(getDAOSupport().getMap());
    if(date != null)
      query.addDateBeforeWhere(TemporarySnapshotSessionDef.DATE_STARTED, date);
    
    return getDAOSupport().loadList(query);
  }
  
  /**
   * Unlike loadBySessionId, the condition is always added, even for a null or empty id.
   */
  public void deleteBySessionId(String sessionId)
  {
    SimpleDeleteQuery query = new SimpleDeleteQuery(getDAOSupport().getMap());
    query.addWhere(TemporarySnapshotSessionDef.SESSION_ID, sessionId);
    
    getDAOSupport().delete(query);
  }
  
  public void purgeAllSessionsOlderThan(int minutesToInvalid) throws PersistenceException
  {
    // The cutoff is the current time minus the given minutes: with 30 at 10:00 it is 9:30, and
    // only sessions started before 9:30 are purged. A negative value moves the cutoff into the
    // future.
    Calendar expirationDate = new GregorianCalendar();
    expirationDate.add(Calendar.MINUTE, -1 * minutesToInvalid);
    
    // Loads the sessions started before the expiration date
    List<TemporarySnapshotSession> expiredSessions = this.loadByStartedBeforeDate(expirationDate);
    // Skipping an empty result means no connection is taken and no DELETE runs when nothing has
    // expired.
    if(!expiredSessions.isEmpty())
      runPurgeSnapshotSessions(expiredSessions);
  }

  private void runPurgeSnapshotSessions(List<TemporarySnapshotSession> sessions) throws PersistenceException
  {
    Connection con = null;
    try
    {
      // One connection is shared by the delete on every snapshot table, and the finally block
      // releases it even when a step fails.
      con = ConnectionManager.getDefaultConnection();
      
      for(String tableName : DataSourceDbPersister.SNAPSHOT_TABLE_NAMES)
        runDeleteInStatement(con, tableName, sessions);
    }
    catch (ConnectionNotAvailableException cna)
    {
      // Only a missing connection reaches the caller, since SQL errors in each table's delete are
      // logged inside runDeleteInStatement.
      throw new PersistenceException(cna);
    }
    finally
    {
      ConnectionManager.releaseDefaultConnection(con);
    }
  }

  /**
   * Appends " WHERE col IN (...) OR col IN (...)" to the builder, one IN group per batch. The
   * batch size comes from the database's IN-parameter limit, so no single IN list exceeds it.
   */
  private void getSessionIdInClauses(List<TemporarySnapshotSession> sessions, StringBuilder sessionIds, String columnName)
  {
    DbTypeDML dml = BbDatabase.getDefaultInstance().getType().getDML();
    int batchSize = dml.getDefaultInExpressionParameterLimit();
    
    // For example, with a limit of 1000 and 2500 sessions, groups of 1000, 1000 and 500 give "
    // WHERE session_id IN (...) OR session_id IN (...) OR session_id IN (...)".
    List<List<TemporarySnapshotSession>> goodSessions = CollectionUtils.splitListIntoGroups(sessions, batchSize);
    for(int i = 0; i < goodSessions.size(); ++i)
    {
      if(i > 0)
        sessionIds.append(" OR ");
      else
        sessionIds.append(" WHERE ");
      
      sessionIds.append(columnName);
      sessionIds.append(" IN ");
      getSessionIdInClauseHelper(goodSessions.get(i), sessionIds);
    }
  }

  private void getSessionIdInClauseHelper(List<TemporarySnapshotSession> sessions, StringBuilder sessionIds)
  {
    // Each id is written as a quoted literal followed by "','", so ids a and b give "('a','b','".
    // The trailing delete then removes the last "'," and leaves "('a','b'" before the closing
    // parenthesis.
    sessionIds.append("('");
    for(TemporarySnapshotSession s : sessions)
    {
      String sessionId = s.getSessionId();
      // Doubling single quotes keeps an id such as o'k inside its literal as 'o''k'.
      sessionIds.append(sessionId == null ? null : sessionId.replace("'", "''"));
      sessionIds.append("','");
    }
    /* Get rid of extra quotes and commas */
    if(sessions.size() > 0)
    {
      sessionIds.delete(sessionIds.length() - 3, sessionIds.length() - 1);
    } else
    {
      // With no sessions the list becomes "(' ')", so the IN group is still syntactically
      // complete.
      sessionIds.append(" '");
    }
    sessionIds.append(")");
  }

  private void runDeleteInStatement(Connection con, String tableName, List<TemporarySnapshotSession> sessions)
  {
    Statement stmt = null;
    String columnName;
    /* tmp_ccc_key_mappings and tmp_ccc_badpk1 have a different session_id column name */
    if(tableName == "tmp_ccc_key_mappings" || tableName == "tmp_ccc_badpk1")
    {
      columnName = "session_guid";
    }
    else
    {
      columnName = "session_id";
    }
    // The statement takes the form "DELETE FROM table WHERE column IN (...)", with one IN group
    // per batch.
    StringBuilder stmtBuilder = new StringBuilder();
    stmtBuilder.append("DELETE FROM ");
    stmtBuilder.append(tableName);
    getSessionIdInClauses(sessions, stmtBuilder, columnName);
    try
    {
      stmt = con.createStatement();
      stmt.executeUpdate(stmtBuilder.toString());
    }
    catch (SQLException sqe)
    {
      // The exception is logged and not rethrown, so the caller's loop goes on to the next table.
      LogServiceFactory.getInstance().logError(this.getClass().getName(), sqe);
    }
    finally
    {
      DbUtil.close(stmt);
    }
  }
}
