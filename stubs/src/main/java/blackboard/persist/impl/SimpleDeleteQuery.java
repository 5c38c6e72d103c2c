// Stand-in for the host platform's delete query over one record map: only the members that blackboard.admin calls.
package blackboard.persist.impl;

import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/** "DELETE FROM table WHERE col = ? AND ..." (a NULL value matches with IS NULL). */
public class SimpleDeleteQuery extends ModificationQuery
{
    private final DbObjectMap _map;
    private final List<Object[]> _whereList = new ArrayList<>();

    public SimpleDeleteQuery(DbObjectMap map)
    {
        _map = map;
    }

    public void addWhere(String strName, Object obj)
    {
        _whereList.add(new Object[] { strName, obj });
    }

    @Override
    protected Statement prepareStatement(Connection con) throws SQLException, PersistenceException
    {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(_map.getTableName());
        String and = " WHERE ";
        for (Object[] w : _whereList)
        {
            sql.append(and).append(_map.getMapping((String) w[0]).getColumns()[0]).append(w[1] == null ? " IS NULL" : " = ?");
            and = " AND ";
        }
        PreparedStatement stmt = con.prepareStatement(sql.toString());
        int pos = 1;
        for (Object[] w : _whereList)
            if (w[1] != null)
            {
                Mapping mapping = _map.getMapping((String) w[0]);
                pos += mapping.marshall(getContainer(), stmt, pos, w[1]);
            }
        return stmt;
    }
}
