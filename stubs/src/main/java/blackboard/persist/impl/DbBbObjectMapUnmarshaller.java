// Stand-in for the host platform's row reader: only the members that blackboard.admin calls.
package blackboard.persist.impl;

import blackboard.persist.Container;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Makes a record of the map's class from the current row: every mapping reads its columns. */
public class DbBbObjectMapUnmarshaller
{
    protected final DbObjectMap _map;

    public DbBbObjectMapUnmarshaller(DbObjectMap map)
    {
        _map = map;
    }

    /** The record; its loaded attributes stay marked as set, as the XML persisters read them. */
    public Object unmarshall(Container container, ResultSet rst) throws SQLException, PersistenceException
    {
        Object obj = _map.newTarget();
        for (Mapping mapping : _map.getMappingList())
            _map.setTargetValue(obj, mapping.getName(), mapping.unmarshall(container, rst, null));
        return obj;
    }
}
