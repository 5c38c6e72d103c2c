// Stand-in for the host platform's JDBC helpers: only the members that blackboard.admin calls.
package blackboard.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class DbUtil
{
    private DbUtil()
    {
    }

    public static void close(ResultSet rst)
    {
        try
        {
            if (rst != null)
                rst.close();
        }
        catch (SQLException e)
        {
            // already closed or gone
        }
    }

    public static void close(Statement stmt)
    {
        try
        {
            if (stmt != null)
                stmt.close();
        }
        catch (SQLException e)
        {
            // already closed or gone
        }
    }

    public static String booleanToYN(boolean b)
    {
        return b ? "Y" : "N";
    }

    public static void setString(PreparedStatement stmt, int pos, String value) throws SQLException
    {
        if (value == null)
            stmt.setNull(pos, Types.VARCHAR);
        else
            stmt.setString(pos, value);
    }

    public static void setNString(BbDatabase db, PreparedStatement stmt, int pos, String value) throws SQLException
    {
        setString(stmt, pos, value);
    }

    public static void setNClob(BbDatabase db, PreparedStatement stmt, int pos, String value) throws SQLException
    {
        setString(stmt, pos, value);
    }

    public static void setInteger(PreparedStatement stmt, int pos, int value) throws SQLException
    {
        stmt.setInt(pos, value);
    }

    public static void setCalendar(PreparedStatement stmt, int pos, Calendar value) throws SQLException
    {
        if (value == null)
            stmt.setNull(pos, Types.TIMESTAMP);
        else
            stmt.setTimestamp(pos, new Timestamp(value.getTimeInMillis()));
    }

    public static String getString(ResultSet rst, String column) throws SQLException
    {
        return rst.getString(column);
    }

    public static String getString(ResultSet rst, String column, String defaultValue) throws SQLException
    {
        String value = rst.getString(column);
        return value == null ? defaultValue : value;
    }

    public static String getClob(BbDatabase db, ResultSet rst, String column, String defaultValue) throws SQLException
    {
        return getString(rst, column, defaultValue);
    }

    public static Calendar getCalendar(ResultSet rst, String column) throws SQLException
    {
        return toCalendar(rst.getTimestamp(column));
    }

    public static Calendar toCalendar(Timestamp ts)
    {
        if (ts == null)
            return null;
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(ts.getTime());
        return cal;
    }
}
