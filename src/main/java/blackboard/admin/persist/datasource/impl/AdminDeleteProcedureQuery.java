package blackboard.admin.persist.datasource.impl;

import blackboard.persist.impl.DeleteProcedureQuery;
import blackboard.persist.impl.StoredProcedureQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Delete query that calls the stored procedure named after the table with the suffix "_rm".
 */
public class AdminDeleteProcedureQuery extends DeleteProcedureQuery
{
  /**
   * Class constructor.
   *
   * @param map Object mapping information.
   * @param dbTable String of the database table to delete from.
   */
  @SuppressWarnings("unchecked")
  public AdminDeleteProcedureQuery(final DbObjectMap map, String dbTable)
  {
    super(map);
    // Example: table "users" calls procedure "users_rm".
    _strProcedureName = dbTable + "_rm";
  }

  /**
   * This method creates a PreparedStatement from the supplied Connection
   * that is ready to execute.  All of the correct parameters are added to
   * the statement.
   *
   * @param con A connection to use to create the PreparedStatement object.
   * @return A CallableStatement that is ready to execute.
   */
  @Override protected Statement prepareStatement(Connection con) throws SQLException
  {
    // Output parameters go after the inputs, and their indexes continue from the current input
    // count. Each call appends them again, so one instance should be prepared only once.
    if (!getUseResultSet()) {
      int nIndex = _parameterList.size();
      StoredProcedureQuery.Parameter param = null;
      for (int i = 0, len = _outParameterList.size(); i < len; ++i) {
        param = (StoredProcedureQuery.Parameter) _outParameterList.get(i);
        _parameterList.add(param);
        _parameterMap.put(param._strName, nIndex++);
      }
    }

    // The call text comes from getSql(), built from the parameter list just filled.
    return con.prepareCall(getSql());
  }

  /**
   * This method set the value of the specified parameter without an override.
   * Null values are ignored.
   *
   * @param strName The name of the parameter to set.
   * @param obj the object to take the parameter values from
   */
  @SuppressWarnings("unchecked")
  public void addParameter(String strName, Object obj)
  {
    // Null values add no parameter, so the procedure receives no argument for that name.
    if (obj != null)
    {
      addParameter(strName, null, obj);
    }
  }

  /**
   * This method set the value of the specified parameter.  If strOverride
   * is not null, then the parameter name specified is converted to
   * strOverride for the stored procedure.
   *
   * @param strName The name of the parameter to set.
   * @param strOverride An override parameter name for the stored procedure, or null.
   * @param obj the object to take the parameter values from
   */
  @SuppressWarnings("unchecked")
  public void addParameter(String strName, String strOverride, Object obj)
  {
    // Throws if strName has no mapping in the object map.
    String[] strColArray = _dbBbObjMap.getMapping(strName).getColumns();
    if (strOverride != null) // override special case
    {
      // An override is one procedure argument name, so it cannot cover several columns.
      if (strColArray.length == 1)
      {
        addInputParameter(strOverride);
      }
      else
      {
        throw new RuntimeException("An override value can only be specified for single column mappings.");
      }
    }
    else
    {
      // add a parameter to the stored procedure for this parameter name.
      for (String s : strColArray)
      {
        // The primary key column pk1 becomes procedure argument "p1"; any other column c becomes
        // "p_c".
        if (s.equalsIgnoreCase("pk1"))
        {
          addInputParameter("p1");
        }
        else
        {
          addInputParameter("p_" + s);
        }
      }
    }

    // add parameter for this column to query
    _parameterList.add(new DeleteProcedureQuery.DeleteParameter(strName, obj));

  }

}
