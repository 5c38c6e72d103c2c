// Stand-in for the host platform's stored procedures: H2 aliases (see db-schema.sql) for what blackboard.admin calls.
package blackboard.db.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.h2.tools.SimpleResultSet;

/**
 * Generic insert_/save_/update_/delete_&lt;alias&gt;_proc and start_/end_&lt;tag&gt;_integration procedures.
 * The stand-in StoredProcedureQuery calls them as name('alias', 'in names', 'out columns', ?, ...) with
 * the values as text, one per input name:
 * <ul>
 * <li>p_&lt;col&gt; (or a bare &lt;col&gt;) is the value of column col; f_&lt;col&gt; is 1 if col is to be written
 * (save/update); a column without a flag is always written;</li>
 * <li>new_batch_uid, if given, replaces batch_uid;</li>
 * <li>the batch uids in REFS name a row of another table, whose pk1 goes into a column; the data source
 * defaults to SYSTEM;</li>
 * <li>the row is the one whose batch uid columns (batch_uid and the REFS ones) match;</li>
 * <li>p_recstatus 3 (DELETE) removes the row; p_session_id records the row in tmp_&lt;table&gt;, if there is
 * such a table, as (session_id, &lt;table&gt;_pk1).</li>
 * </ul>
 * The output is the row's out columns, as text, in a result set. A call made while H2 prepares the
 * statement (connection URL jdbc:columnlist:connection) only returns the empty column list.
 */
public final class StandInProcedures
{
    /** Procedure alias (or integration tag) to table. */
    private static final Map<String, String> TABLES = new HashMap<>();

    /** "alias.param" (or "*.param"; without p_) to {column, referenced table}: batch uids that stand for a pk1. */
    private static final Map<String, String[]> REFS = new HashMap<>();

    static
    {
        TABLES.put("user", "users");
        TABLES.put("obs_user", "observer_user");
        REFS.put("*.data_src_batch_uid", new String[] { "data_src_pk1", "data_source" });
        REFS.put("obs_user.observer_batch_uid", new String[] { "observer_pk1", "users" });
        REFS.put("obs_user.observee_batch_uid", new String[] { "users_pk1", "users" });
        TABLES.put("course", "course_main");
        TABLES.put("cu", "course_users");
        TABLES.put("ccm", "course_course");
        TABLES.put("course_course", "course_course");
        REFS.put("cu.course_batch_uid", new String[] { "crsmain_pk1", "course_main" });
        REFS.put("cu.user_batch_uid", new String[] { "users_pk1", "users" });
        REFS.put("ccm.parent_course_batch_uid", new String[] { "crsmain_parent_pk1", "course_main" });
        REFS.put("ccm.child_course_batch_uid", new String[] { "crsmain_pk1", "course_main" });
        REFS.put("course_course.parent_course_batch_uid", new String[] { "crsmain_parent_pk1", "course_main" });
        REFS.put("course_course.child_course_batch_uid", new String[] { "crsmain_pk1", "course_main" });
        TABLES.put("gc", "gateway_categories");
        TABLES.put("cc", "community_categories");
        TABLES.put("gcc", "gateway_course_categories");
        TABLES.put("ccc", "community_course_categories");
        TABLES.put("userrole", "user_roles");
        REFS.put("gcc.gatewaycat_batch_uid", new String[] { "gatewaycat_pk1", "gateway_categories" });
        REFS.put("gcc.crsmain_batch_uid", new String[] { "crsmain_pk1", "course_main" });
        REFS.put("gcc.course_batch_uid", new String[] { "crsmain_pk1", "course_main" });
        REFS.put("ccc.commcat_batch_uid", new String[] { "commcat_pk1", "community_categories" });
        REFS.put("ccc.crsmain_batch_uid", new String[] { "crsmain_pk1", "course_main" });
        REFS.put("ccc.course_batch_uid", new String[] { "crsmain_pk1", "course_main" });
        REFS.put("userrole.person_batch_uid", new String[] { "users_pk1", "users" });
        REFS.put("userrole.portal_role_batch_uid", new String[] { "portal_role_pk1", "portal_roles" });
        TABLES.put("data_source", "data_source");
    }

    private StandInProcedures()
    {
    }

    public static ResultSet insert(Connection con, String alias, String names, String outs, String... values)
        throws SQLException
    {
        return run(con, "insert", alias, names, outs, values);
    }

    public static ResultSet save(Connection con, String alias, String names, String outs, String... values)
        throws SQLException
    {
        return run(con, "save", alias, names, outs, values);
    }

    public static ResultSet update(Connection con, String alias, String names, String outs, String... values)
        throws SQLException
    {
        return run(con, "update", alias, names, outs, values);
    }

    public static ResultSet delete(Connection con, String alias, String names, String outs, String... values)
        throws SQLException
    {
        return run(con, "delete", alias, names, outs, values);
    }

    /** data_source_rm(p1): deletes the data source whose pk1 is p1; none is a no-data error (SQLState 02000). */
    public static void removeDataSource(Connection con, long p1) throws SQLException
    {
        if (execute(con, "DELETE FROM data_source WHERE pk1 = ?", List.<Object> of(p1)) == 0)
            throw new SQLException("The data_source record " + p1 + " does not exist", "02000");
    }

    /** start_/end_&lt;tag&gt;_integration: nothing to do in the stand-in. */
    public static ResultSet integration(Connection con, String tag, String names, String outs, String... values)
    {
        return columns(outs);
    }

    private static SimpleResultSet columns(String outs)
    {
        SimpleResultSet rs = new SimpleResultSet();
        for (String out : split(outs))
            rs.addColumn(out.toUpperCase(Locale.ROOT), Types.VARCHAR, 4000, 0);
        return rs;
    }

    private static List<String> split(String s)
    {
        List<String> list = new ArrayList<>();
        for (String part : s.split(","))
            if (!part.trim().isEmpty())
                list.add(part.trim());
        return list;
    }

    private static ResultSet run(Connection con, String op, String alias, String names, String outs, String[] values)
        throws SQLException
    {
        SimpleResultSet result = columns(outs);
        if (con.getMetaData().getURL().startsWith("jdbc:columnlist:"))
            return result;

        String table = TABLES.get(alias);
        if (table == null)
            throw new SQLException("No table for procedure alias " + alias);
        List<String> tableColumns = columnsOf(con, table);
        List<String> params = split(names);
        if (params.size() != values.length)
            throw new SQLException(params.size() + " parameter names but " + values.length + " values");

        Map<String, Boolean> flags = new HashMap<>();
        for (int i = 0; i < params.size(); i++)
            if (params.get(i).startsWith("f_"))
                flags.put(params.get(i).substring(2), "1".equals(values[i]));
        Map<String, Object> key = new LinkedHashMap<>();
        Map<String, Object> all = new LinkedHashMap<>();
        Map<String, Object> changed = new LinkedHashMap<>();
        Map<String, String> special = new HashMap<>();
        for (int i = 0; i < params.size(); i++)
        {
            String p = params.get(i);
            String v = values[i];
            String base = p.startsWith("p_") ? p.substring(2) : p;
            String[] ref = REFS.containsKey(alias + "." + base) ? REFS.get(alias + "." + base) : REFS.get("*." + base);
            String col;
            Object value = v;
            if (p.startsWith("f_"))
                continue;
            if (p.equals("p_recstatus") || p.equals("p_session_id"))
            {
                special.put(p, v);
                continue;
            }
            if (ref != null)
            {
                col = ref[0];
                value = v == null ? null : lookup(con, ref[1], v);
            }
            else if (base.equals("new_batch_uid"))
                col = base;
            else
            {
                col = tableColumns.contains(p) ? p : base;
                if (!tableColumns.contains(col))
                    throw new SQLException("Table " + table + " has no column for parameter " + p);
            }
            if (col.equals("batch_uid") || ref != null && !base.equals("data_src_batch_uid"))
                key.put(col, value);
            else
            {
                if (value != null || !all.containsKey(col))
                    all.put(col, value);
                if (flags.getOrDefault(base, true) && (value != null || !changed.containsKey(col)))
                    changed.put(col, value);
            }
        }
        if (key.isEmpty())
            throw new SQLException("No key among the parameters of " + op + " " + table);
        String newBatchUid = (String) changed.remove("new_batch_uid");
        all.remove("new_batch_uid");

        if (op.equals("delete") || "3".equals(special.get("p_recstatus")))
        {
            execute(con, "DELETE FROM " + table + where(key), new ArrayList<>(key.values()));
            return result;
        }
        boolean exists = count(con, table, key) > 0;
        if (op.equals("update") && !exists)
            throw new SQLException("The " + table + " record " + key.values() + " does not exist");
        String now = tableColumns.contains("dtmodified") ? "dtmodified" : null;
        if (exists && !op.equals("insert"))
        {
            if (newBatchUid != null)
                changed.put("batch_uid", newBatchUid);
            if (changed.get("data_src_pk1") == null)
                changed.remove("data_src_pk1");
            StringBuilder set = new StringBuilder();
            for (String col : changed.keySet())
                set.append(set.length() > 0 ? ", " : "").append(col).append(" = ?");
            if (now != null)
                set.append(set.length() > 0 ? ", " : "").append(now).append(" = CURRENT_TIMESTAMP");
            List<Object> args = new ArrayList<>(changed.values());
            args.addAll(key.values());
            if (set.length() > 0)
                execute(con, "UPDATE " + table + " SET " + set + where(key), args);
            if (newBatchUid != null)
                key.put("batch_uid", newBatchUid);
        }
        else
        {
            Map<String, Object> row = new LinkedHashMap<>(key);
            for (Map.Entry<String, Object> e : all.entrySet())
                if (e.getValue() != null)
                    row.put(e.getKey(), e.getValue());
            if (tableColumns.contains("data_src_pk1") && row.get("data_src_pk1") == null)
                row.put("data_src_pk1", lookup(con, "data_source", "SYSTEM"));
            StringBuilder sql = new StringBuilder("INSERT INTO " + table + " (" + String.join(", ", row.keySet()));
            sql.append(now != null ? ", " + now : "").append(") VALUES (").append("?, ".repeat(row.size()));
            sql.setLength(sql.length() - 2);
            sql.append(now != null ? ", CURRENT_TIMESTAMP)" : ")");
            execute(con, sql.toString(), new ArrayList<>(row.values()));
        }
        String session = special.get("p_session_id");
        if (session != null && hasTable(con, "tmp_" + table))
        {
            List<Object> args = new ArrayList<>();
            args.add(session);
            args.addAll(key.values());
            execute(con, "INSERT INTO tmp_" + table + " (session_id, " + table + "_pk1) SELECT ?, pk1 FROM " + table
                + where(key), args);
        }
        if (result.getColumnCount() > 0)
        {
            List<String> outCols = split(outs);
            try (PreparedStatement st = con.prepareStatement("SELECT " + String.join(", ", outCols) + " FROM " + table + where(key)))
            {
                bind(st, new ArrayList<>(key.values()));
                try (ResultSet rs = st.executeQuery())
                {
                    while (rs.next())
                    {
                        Object[] row = new Object[outCols.size()];
                        for (int i = 0; i < row.length; i++)
                            row[i] = rs.getString(i + 1);
                        result.addRow(row);
                    }
                }
            }
        }
        return result;
    }

    private static String where(Map<String, Object> key)
    {
        StringBuilder s = new StringBuilder();
        for (String col : key.keySet())
            s.append(s.length() == 0 ? " WHERE " : " AND ").append(col).append(" = ?");
        return s.toString();
    }

    private static List<String> columnsOf(Connection con, String table) throws SQLException
    {
        List<String> cols = new ArrayList<>();
        try (ResultSet rs = con.getMetaData().getColumns(null, null, table.toUpperCase(Locale.ROOT), null))
        {
            while (rs.next())
                cols.add(rs.getString("COLUMN_NAME").toLowerCase(Locale.ROOT));
        }
        if (cols.isEmpty())
            throw new SQLException("No table " + table);
        return cols;
    }

    private static boolean hasTable(Connection con, String table) throws SQLException
    {
        try (ResultSet rs = con.getMetaData().getTables(null, null, table.toUpperCase(Locale.ROOT), null))
        {
            return rs.next();
        }
    }

    private static Object lookup(Connection con, String table, String batchUid) throws SQLException
    {
        try (PreparedStatement st = con.prepareStatement("SELECT pk1 FROM " + table + " WHERE batch_uid = ?"))
        {
            st.setString(1, batchUid);
            try (ResultSet rs = st.executeQuery())
            {
                if (!rs.next())
                    throw new SQLException("The " + table + " record " + batchUid + " does not exist");
                return rs.getLong(1);
            }
        }
    }

    private static int count(Connection con, String table, Map<String, Object> key) throws SQLException
    {
        try (PreparedStatement st = con.prepareStatement("SELECT COUNT(*) FROM " + table + where(key)))
        {
            bind(st, new ArrayList<>(key.values()));
            try (ResultSet rs = st.executeQuery())
            {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    private static int execute(Connection con, String sql, List<Object> args) throws SQLException
    {
        try (PreparedStatement st = con.prepareStatement(sql))
        {
            bind(st, args);
            return st.executeUpdate();
        }
    }

    private static void bind(PreparedStatement st, List<Object> args) throws SQLException
    {
        for (int i = 0; i < args.size(); i++)
            st.setObject(i + 1, args.get(i));
    }
}
