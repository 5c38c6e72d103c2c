// Stand-in for the host platform's stored procedure query: only the members that blackboard.admin calls.
package blackboard.persist.impl;

import blackboard.db.BbDatabase;
import blackboard.persist.PersistenceException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Calls "{call name(?, ...)}" with one placeholder per input parameter, in the order they were added:
 * marshallParams binds them, then processResults reads the output from each row of the result set (the
 * stand-in's procedures return their output as one, see DbTypeFunctions).
 * <p>
 * The insert_/save_/update_/delete_&lt;alias&gt;_proc and start_/end_&lt;tag&gt;_integration procedures
 * of the stand-in database are a few generic methods: for them the call passes three literals first,
 * the alias (or tag), the input parameter names and the output column names, each comma-joined.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class StoredProcedureQuery extends Query
{
    private static final Pattern GENERIC = Pattern.compile("(?:insert|save|update|delete)_(\\w+)_proc|(?:start|end)_(\\w+)_integration");

    protected String _strProcedureName;
    protected List _parameterList = new ArrayList();
    protected List _outParameterList = new ArrayList();
    protected Map _parameterMap = new HashMap();
    protected Boolean _bUseResultSet;

    public StoredProcedureQuery(String strProcedureName)
    {
        _strProcedureName = strProcedureName;
    }

    public void addInputParameter(String strName)
    {
        _parameterMap.put(strName, _parameterList.size());
        _parameterList.add(new Parameter(strName));
    }

    public void addOutputParameter(String strName)
    {
        _outParameterList.add(new Parameter(strName));
    }

    /** The placeholder position of the parameter, or -1 if there is none of that name. */
    public int getColumnPosition(String strName)
    {
        Integer index = (Integer) _parameterMap.get(strName);
        if (index == null)
            return -1;
        int pos = 0;
        for (int i = 0; i <= index; i++)
            if (_parameterList.get(i) instanceof Parameter)
                pos++;
        return pos;
    }

    public boolean getUseResultSet()
    {
        if (_bUseResultSet == null)
            _bUseResultSet = BbDatabase.getDefaultInstance().getType().getFunctions().requiresResultSetForProcedureOutput();
        return _bUseResultSet;
    }

    public String getSql()
    {
        StringBuilder sql = new StringBuilder("{call ").append(_strProcedureName).append("(");
        Matcher m = GENERIC.matcher(_strProcedureName);
        if (m.matches())
            sql.append(literal(m.group(1) != null ? m.group(1) : m.group(2))).append(", ")
               .append(literal(names(_parameterList))).append(", ")
               .append(literal(names(_outParameterList))).append(", ");
        for (Object p : _parameterList)
            if (p instanceof Parameter)
                sql.append("?, ");
        if (sql.charAt(sql.length() - 2) == ',')
            sql.setLength(sql.length() - 2);
        return sql.append(")}").toString();
    }

    private static String names(List list)
    {
        StringBuilder s = new StringBuilder();
        for (Object p : list)
            if (p instanceof Parameter)
                s.append(s.length() > 0 ? "," : "").append(((Parameter) p)._strName);
        return s.toString();
    }

    private static String literal(String s)
    {
        return "'" + s.replace("'", "''") + "'";
    }

    @Override
    protected Statement prepareStatement(Connection con) throws SQLException, PersistenceException
    {
        return con.prepareCall(getSql());
    }

    @Override
    protected void executeStatement(Statement stmt) throws SQLException, PersistenceException
    {
        CallableStatement call = (CallableStatement) stmt;
        marshallParams(call);
        call.execute();
        try (ResultSet rst = call.getResultSet())
        {
            while (rst != null && rst.next())
                processResults(rst);
        }
    }

    protected void marshallParams(CallableStatement stmt) throws SQLException, PersistenceException
    {
    }

    public void processResults(CallableStatement stmt) throws SQLException, PersistenceException
    {
    }

    public void processResults(ResultSet rst) throws SQLException, PersistenceException
    {
    }

    public static class Parameter
    {
        public String _strName;

        public Parameter(String strName)
        {
            _strName = strName;
        }
    }
}
