package blackboard.admin.persist.impl;

import blackboard.data.BbObject;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * A class to update a given object in a database using a stored procedure. The parameters are those
 * of the save procedure (a value and a dirty flag per column), but "update_" + alias + "_proc"
 * requires the record to exist.
 */
public class AdminUpdateProcedureQuery extends AdminSaveProcedureQuery
{
  public AdminUpdateProcedureQuery(DbObjectMap map, BbObject obj)
  {
    super(map, obj);
    // Only the procedure name changes; the superclass sets the parameters.
    _strProcedureName = "update_" + map.getAliasTableName() + "_proc";
  }
}
