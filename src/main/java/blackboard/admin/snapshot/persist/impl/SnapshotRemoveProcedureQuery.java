/*
 * Removes objects through "delete_" + alias + "_proc". The column names of INPUT mappings are
 * registered as parameters as they stand, with no p_ prefix, dirty flags or session id.
 * executeBatchQuery reuses one query for each object of a list, recording failures per object
 * instead of stopping.
 */
package blackboard.admin.snapshot.persist.impl;

import blackboard.admin.snapshot.persist.Results;
import blackboard.data.BbObject;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.StoredProcedureQuery;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.Mapping.Use;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Removes objects through "delete_" + alias + "_proc" with the input columns of the map as
 * parameters (as AdminRemoveProcedureQuery).
 */
public class SnapshotRemoveProcedureQuery extends StoredProcedureQuery
{
  private final DbObjectMap _map;
  /**
   * Not final, because executeBatchQuery replaces it before each run.
   */
  private BbObject _obj;

  public SnapshotRemoveProcedureQuery(DbObjectMap map, BbObject obj)
  {
    super("delete_" + map.getAliasTableName() + "_proc");
    // Every column of each INPUT mapping is registered under its own name.
    for (Mapping mapping : map.getMappingList())
      if (mapping.getInsertUse() == Use.INPUT)
        for (String column : mapping.getColumns())
          addInputParameter(column);
    _map = map;
    _obj = obj;
  }

  /**
   * Removes each object; an object that fails gives one error entry and the others are removed.
   */
  public Results executeBatchQuery(List<?> objects) throws PersistenceException, ConnectionNotAvailableException
  {
    RemoteResults results = new RemoteResults(objects.size());
    for (Object obj : objects)
    {
      try
      {
        _obj = (BbObject) obj;
        // Each run binds the current _obj; after the loop it holds the last object.
        run(null);
      }
      catch (PersistenceException e)
      {
        // Only a PersistenceException is recorded; any other exception stops the batch.
        results.addError(_obj, e);
      }
    }
    return results;
  }

  @Override
  protected void marshallParams(CallableStatement stmt) throws SQLException, PersistenceException
  {
    // Each INPUT mapping binds its value at the position of its first column.
    for (Mapping mapping : _map.getMappingList())
      if (mapping.getInsertUse() == Use.INPUT)
        mapping.marshall(getContainer(), stmt, getColumnPosition(mapping.getColumns()[0]),
                         _map.getTargetValue(_obj, mapping.getName()));
  }
}
