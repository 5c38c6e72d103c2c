// Stand-in for the host platform's select query over one record map: only the members that blackboard.admin calls.
package blackboard.persist.impl;

import blackboard.db.DbUtil;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * "SELECT * FROM table [WHERE ...] [ORDER BY ...]" over the map's table; each row becomes a record.
 * Where types: 1 '=', 2 LIKE, 3 IS NULL, 4 IS NOT NULL, 5 '<=' and 6 '>=' (dates).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SimpleSelectQuery extends Query
{
    protected DbObjectMap _map;
    protected List _whereList = new ArrayList();
    protected List _orderByList = new ArrayList();
    private final List<Object> _results = new ArrayList<>();

    public SimpleSelectQuery(DbObjectMap map)
    {
        _map = map;
    }

    public void addWhere(String strName, Object obj)
    {
        _whereList.add(new Where(strName, 1, obj));
    }

    public void addDateBeforeWhere(String strName, Calendar cal)
    {
        _whereList.add(new Where(strName, 5, cal));
    }

    public List<Object> getResults()
    {
        return _results;
    }

    @Override
    protected Statement prepareStatement(Connection con) throws SQLException, PersistenceException
    {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(_map.getTableName());
        String and = " WHERE ";
        for (Object o : _whereList)
        {
            Where w = (Where) o;
            sql.append(and).append(column(w._strName)).append(OPERATORS[w._type]);
            and = " AND ";
        }
        String comma = " ORDER BY ";
        for (Object o : _orderByList)
        {
            OrderBy ob = (OrderBy) o;
            sql.append(comma).append(column(ob._strName)).append(ob._bAscending ? " ASC" : " DESC");
            comma = ", ";
        }
        PreparedStatement stmt = con.prepareStatement(sql.toString());
        int pos = 1;
        for (Object o : _whereList)
        {
            Where w = (Where) o;
            if (w._type == 5 || w._type == 6)
                DbUtil.setCalendar(stmt, pos++, (Calendar) w._obj);
            else if (w._type == 1 || w._type == 2)
                pos += _map.getMapping(w._strName).marshall(getContainer(), stmt, pos, w._obj);
        }
        return stmt;
    }

    private static final String[] OPERATORS = { "", " = ?", " LIKE ?", " IS NULL", " IS NOT NULL", " <= ?", " >= ?" };

    private String column(String strName) throws PersistenceException
    {
        Mapping mapping = _map.getMapping(strName);
        if (mapping == null)
            throw new PersistenceException("No mapping " + strName + " for " + _map.getTableName());
        return mapping.getColumns()[0];
    }

    @Override
    protected void executeStatement(Statement stmt) throws SQLException, PersistenceException
    {
        _results.clear();
        DbBbObjectMapUnmarshaller unmarshaller = new DbBbObjectMapUnmarshaller(_map);
        try (ResultSet rst = ((PreparedStatement) stmt).executeQuery())
        {
            while (rst.next())
                _results.add(unmarshaller.unmarshall(getContainer(), rst));
        }
    }

    public static class Where
    {
        public String _strName;
        public int _type;
        public Object _obj;

        public Where(String strName, int type, Object obj)
        {
            _strName = strName;
            _type = type;
            _obj = obj;
        }
    }

    public static class OrderBy
    {
        public String _strName;
        public boolean _bAscending;
    }
}
