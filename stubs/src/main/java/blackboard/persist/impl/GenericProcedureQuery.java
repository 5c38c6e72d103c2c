// Stand-in for the host platform's map-driven procedure query: only the members that blackboard.admin calls.
package blackboard.persist.impl;

import blackboard.data.BbObject;
import blackboard.persist.impl.mapping.DbObjectMap;

/** A stored procedure query over the mappings of a record map, for one record. */
public class GenericProcedureQuery extends StoredProcedureQuery
{
    protected DbObjectMap _dbBbObjMap;
    protected BbObject _obj;

    public GenericProcedureQuery(String strProcedureName)
    {
        super(strProcedureName);
    }
}
