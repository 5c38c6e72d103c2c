// Stand-in for the host platform's category procedures: the generic ones of StandInProcedures, after a little translation.
package blackboard.db.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * insert_/save_/update_&lt;alias&gt;_proc of the category tables (see db/category.sql). Before the generic
 * procedure runs:
 * <ul>
 * <li>a category's p_parent_batch_uid (and its flag), when given, becomes the pk1 of the parent category in
 * the parent column;</li>
 * <li>a membership's category and course may come as pk1 instead of batch uid: the pk1 gives the batch uid,
 * which is what keys the row, and the pk1 parameter is dropped.</li>
 * </ul>
 */
public final class CategoryProcedures
{
    /** Category alias to {table, parent column}. */
    private static final Map<String, String[]> PARENTS = new HashMap<>();

    /** Membership alias to {batch uid parameter, pk1 parameter, table}, two per alias. */
    private static final Map<String, String[][]> IDS = new HashMap<>();

    static
    {
        PARENTS.put("gc", new String[] { "gateway_categories", "gatewaycat_pk1" });
        PARENTS.put("cc", new String[] { "community_categories", "commcat_pk1" });
        IDS.put("gcc", new String[][] { { "p_gatewaycat_batch_uid", "p_gatewaycat_pk1", "gateway_categories" },
            { "p_crsmain_batch_uid", "p_crsmain_pk1", "course_main" } });
        IDS.put("ccc", new String[][] { { "p_commcat_batch_uid", "p_commcat_pk1", "community_categories" },
            { "p_crsmain_batch_uid", "p_crsmain_pk1", "course_main" } });
    }

    private CategoryProcedures()
    {
    }

    public static ResultSet insert(Connection con, String alias, String names, String outs, String... values)
        throws SQLException
    {
        List<String> v = new ArrayList<>(Arrays.asList(values));
        return StandInProcedures.insert(con, alias, translate(con, alias, names, v), outs, v.toArray(new String[0]));
    }

    public static ResultSet save(Connection con, String alias, String names, String outs, String... values)
        throws SQLException
    {
        List<String> v = new ArrayList<>(Arrays.asList(values));
        return StandInProcedures.save(con, alias, translate(con, alias, names, v), outs, v.toArray(new String[0]));
    }

    public static ResultSet update(Connection con, String alias, String names, String outs, String... values)
        throws SQLException
    {
        List<String> v = new ArrayList<>(Arrays.asList(values));
        return StandInProcedures.update(con, alias, translate(con, alias, names, v), outs, v.toArray(new String[0]));
    }

    /** Translates the values in place and returns the parameter names that remain. */
    private static String translate(Connection con, String alias, String allNames, List<String> values)
        throws SQLException
    {
        List<String> names = new ArrayList<>(Arrays.asList(allNames.split(",")));
        // the call made while H2 prepares the statement only wants the column list
        if (con.getMetaData().getURL().startsWith("jdbc:columnlist:") || names.size() != values.size())
            return allNames;
        String[] parent = PARENTS.get(alias);
        if (parent != null && names.contains("p_parent_batch_uid"))
        {
            String uid = values.get(names.indexOf("p_parent_batch_uid"));
            int flag = names.indexOf("f_parent_batch_uid");
            if (uid != null && (flag < 0 || "1".equals(values.get(flag))))
            {
                values.set(names.indexOf("p_" + parent[1]), select(con, "pk1", parent[0], "batch_uid", uid));
                if (names.contains("f_" + parent[1]))
                    values.set(names.indexOf("f_" + parent[1]), "1");
            }
            remove(names, values, "p_parent_batch_uid");
            remove(names, values, "f_parent_batch_uid");
        }
        for (String[] id : IDS.getOrDefault(alias, new String[0][]))
        {
            int uid = names.indexOf(id[0]);
            int pk1 = names.indexOf(id[1]);
            if (uid >= 0 && pk1 >= 0 && values.get(uid) == null && values.get(pk1) != null)
                values.set(uid, select(con, "batch_uid", id[2], "pk1", values.get(pk1)));
            remove(names, values, id[1]);
        }
        return String.join(",", names);
    }

    private static void remove(List<String> names, List<String> values, String name)
    {
        int i = names.indexOf(name);
        if (i >= 0)
        {
            names.remove(i);
            values.remove(i);
        }
    }

    private static String select(Connection con, String column, String table, String keyColumn, String key)
        throws SQLException
    {
        try (PreparedStatement st = con.prepareStatement("SELECT " + column + " FROM " + table + " WHERE " + keyColumn
            + " = ?"))
        {
            st.setString(1, key);
            try (ResultSet rs = st.executeQuery())
            {
                if (!rs.next())
                    throw new SQLException("The " + table + " record " + key + " does not exist");
                return rs.getString(1);
            }
        }
    }
}
