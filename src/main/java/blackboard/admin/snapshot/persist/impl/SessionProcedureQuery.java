/*
 * Builds the stored-procedure call that opens or closes an integration session for one table, and
 * the constructor used decides which. The opening form calls start_<table>_integration and binds
 * the data source id and the session id. The closing form calls end_<table>_integration and binds
 * only the session id.
 */
package blackboard.admin.snapshot.persist.impl;

import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.impl.StoredProcedureQuery;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class SessionProcedureQuery extends StoredProcedureQuery
{

  // Private Data
  protected Id _dataSrcId;
  protected String _strSessionId; // The unique ID for this session
  private boolean _bCreate;

  // Constructors
  public SessionProcedureQuery(String tableName, Id dataSrcId, String sessionId)
  {
    // For a table name of "course" this calls start_course_integration.
    super("start_" + tableName + "_integration");
    this.addInputParameter("p_data_src_pk1");

    this.addInputParameter("p_session_id"); // The Session ID
    _dataSrcId = dataSrcId;
    _strSessionId = sessionId;

    _bCreate = true; // We're creating a session
    return;
  }

  public SessionProcedureQuery(String tableName, String sessionId)
  {
    super("end_" + tableName + "_integration");

    _strSessionId = sessionId;

    this.addInputParameter("p_session_id");
    return;
  }

  // Getter
  public String getSessionId()
  {
    return _strSessionId;
  }

  // Protected Methods
  protected void marshallParams(CallableStatement stmt)
  throws SQLException
  {
    // The closing constructor never sets the flag, so it stays false there and only the session id
    // is bound.
    if (_bCreate)
    {
      this.marshallStartParams(stmt);
    }
    else
    {
      this.marshallStopParams(stmt);
    }
    return;
  }

  // Private Methods
  private void marshallStartParams(CallableStatement stmt)
  throws SQLException
  {
    // Positions are looked up by the parameter names registered in the constructor, so the names
    // used here must match those exactly.
    Bb5Util.setId(stmt, this.getColumnPosition("p_data_src_pk1"), _dataSrcId);

    DbUtil.setString(stmt, this.getColumnPosition("p_session_id"),
    _strSessionId);

    return;
  }

  private void marshallStopParams(CallableStatement stmt)
  throws SQLException
  {
    DbUtil.setString(stmt, this.getColumnPosition("p_session_id"),
    _strSessionId);
    return;
  }
}
