// Stand-in for the host platform's delete procedure query: only the members that blackboard.admin calls.
package blackboard.persist.impl;

import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * A stored procedure query whose parameter list also holds DeleteParameters (a mapping name and its
 * value); marshallParams binds each one's value to the parameters that precede it.
 */
public class DeleteProcedureQuery extends StoredProcedureQuery
{
    protected DbObjectMap _dbBbObjMap;

    public DeleteProcedureQuery(DbObjectMap map)
    {
        super(map.getTableName() + "_rm");
        _dbBbObjMap = map;
    }

    @Override
    protected void marshallParams(CallableStatement stmt) throws SQLException, PersistenceException
    {
        int pos = 1;
        int firstUnbound = 1;
        for (Object p : _parameterList)
        {
            if (p instanceof Parameter)
                pos++;
            else if (p instanceof DeleteParameter)
            {
                DeleteParameter dp = (DeleteParameter) p;
                Mapping mapping = _dbBbObjMap.getMapping(dp._strName);
                mapping.marshall(getContainer(), stmt, firstUnbound, dp._obj);
                firstUnbound = pos;
            }
        }
    }

    public static class DeleteParameter
    {
        public String _strName;
        public Object _obj;

        public DeleteParameter(String strName, Object obj)
        {
            _strName = strName;
            _obj = obj;
        }
    }
}
