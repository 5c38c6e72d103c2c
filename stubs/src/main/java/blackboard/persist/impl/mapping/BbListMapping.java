// Stand-in for the host platform's list-of-mappings mapping: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.base.BbList;
import blackboard.persist.Container;
import blackboard.persist.PersistenceException;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** A list value whose i-th element goes through the i-th mapping. */
public class BbListMapping extends AbstractMapping
{
    private final List<Mapping> _mappings;

    public BbListMapping(String strName, List<Mapping> mappings, Use insertUse, Use updateUse, boolean bPrimaryKey)
    {
        super(strName, insertUse, updateUse, bPrimaryKey);
        _mappings = new ArrayList<>(mappings);
    }

    @Override
    public String[] getColumns()
    {
        List<String> cols = new ArrayList<>();
        for (Mapping m : _mappings)
            for (String c : m.getColumns())
                cols.add(c);
        return cols.toArray(new String[0]);
    }

    @Override
    public int marshall(Container container, PreparedStatement stmt, int nStartPos, Object obj)
        throws SQLException, PersistenceException
    {
        List<?> list = (List<?>) obj;
        int pos = nStartPos;
        for (int i = 0; i < _mappings.size(); i++)
            pos += _mappings.get(i).marshall(container, stmt, pos, list != null && i < list.size() ? list.get(i) : null);
        return pos - nStartPos;
    }

    @Override
    public void registerOutParameter(CallableStatement stmt, int nStartPos) throws SQLException
    {
        throw new SQLException("A list mapping cannot be an output parameter: " + getName());
    }

    @Override
    public Object unmarshall(Container container, CallableStatement stmt, int nStartPos) throws SQLException
    {
        throw new SQLException("A list mapping cannot be an output parameter: " + getName());
    }

    @Override
    public Object unmarshall(Container container, ResultSet rst, String strTableAlias)
        throws SQLException, PersistenceException
    {
        BbList<Object> list = new BbList<>();
        for (Mapping m : _mappings)
            list.add(m.unmarshall(container, rst, strTableAlias));
        return list;
    }
}
