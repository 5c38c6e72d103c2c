/*
 * Saves snapshot objects through "save_" + alias + "_proc". The constructor registers parameters
 * in map order: for each INPUT column, a p_ value and an f_ dirty flag, with OUTPUT columns as
 * outputs, and p_session_id last. marshallParams binds by parameter name, and processResults
 * copies output values back onto the object. executeBatchQuery reuses this one query for a list,
 * swapping the current object before each run.
 */
package blackboard.admin.snapshot.persist.impl;

import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.data.BbAttribute;
import blackboard.data.BbObject;
import blackboard.db.DbUtil;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.GenericProcedureQuery;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.Mapping.Use;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Saves objects of a snapshot session through "save_" + alias + "_proc": a value and a dirty flag
 * per input column (as AdminSaveProcedureQuery, but the map is left as it is, so a DELETE record
 * status reaches the procedure as p_recstatus), then p_session_id.
 */
public class SnapshotProcedureQuery extends GenericProcedureQuery
{
  /**
   * Fixed for the query's lifetime and bound on every run.
   */
  private final String _sessionId;

  public SnapshotProcedureQuery(DbObjectMap map, BbObject obj, String sessionId)
  {
    super("save_" + map.getAliasTableName() + "_proc");
    for (Mapping mapping : map.getMappingList())
    {
      for (String column : mapping.getColumns())
      {
        if (mapping.getInsertUse() == Use.INPUT)
        {
          // Example: column "role" registers p_role and f_role, while column "p_recstatus"
          // registers only itself, with no dirty flag.
          addInputParameter(column.startsWith("p_") ? column : "p_" + column);
          if (!column.startsWith("p_"))
            addInputParameter("f_" + column);
        }
        else if (mapping.getInsertUse() == Use.OUTPUT)
          addOutputParameter(column);
      }
    }
    // Registered last, after every mapping parameter.
    addInputParameter("p_session_id");
    // marshallParams and processResults read these inherited fields, so both must be set before
    // run.
    _dbBbObjMap = map;
    _obj = obj;
    _sessionId = sessionId;
  }

  /**
   * Saves each object; an object that fails gives one error entry and the others are saved.
   */
  public Results executeBatchQuery(List<?> objects) throws PersistenceException
  {
    RemoteResults results = new RemoteResults(objects.size());
    for (Object obj : objects)
    {
      try
      {
        _obj = (BbObject) obj;
        // Each run binds the current _obj; after the loop, _obj is left as the last object of the
        // list.
        run(null);
      }
      catch (PersistenceException e)
      {
        // Only a PersistenceException is recorded per object; any other exception ends the whole
        // batch.
        results.addError(_obj, e);
      }
    }
    return results;
  }

  @Override
  protected void marshallParams(CallableStatement stmt) throws SQLException, PersistenceException
  {
    for (Mapping mapping : _dbBbObjMap.getMappingList())
    {
      // Parameter positions come from the mapping's first column.
      String column = mapping.getColumns()[0];
      if (mapping.getInsertUse() != Use.INPUT)
        continue;
      Object value = _dbBbObjMap.getTargetValue(_obj, mapping.getName());
      if (column.startsWith("p_"))
        mapping.marshall(getContainer(), stmt, getColumnPosition(column), value);
      else
      {
        mapping.marshall(getContainer(), stmt, getColumnPosition("p_" + column), value);
        BbAttribute attr = _obj.getBbAttributes().getBbAttribute(mapping.getName());
        // The f_ parameter gets booleanToInt of "the attribute exists and is dirty", so a mapping
        // with no attribute counts as not dirty.
        DbUtil.setInteger(stmt, getColumnPosition("f_" + column),
                          ConversionUtility.booleanToInt(attr != null && attr.getIsDirty()));
      }
    }
    DbUtil.setString(stmt, getColumnPosition("p_session_id"), _sessionId);
  }

  @Override
  public void processResults(ResultSet rst) throws SQLException, PersistenceException
  {
    // Each OUTPUT mapping is read from the result set and set on the current object.
    for (Mapping mapping : _dbBbObjMap.getMappingList())
      if (mapping.getInsertUse() == Use.OUTPUT)
        _dbBbObjMap.setTargetValue(_obj, mapping.getName(), mapping.unmarshall(getContainer(), rst, null));
  }
}
