// Stand-in for the host platform's course copy procedures: H2 aliases (see db/copy.sql) for what blackboard.admin calls.
package blackboard.db.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.h2.tools.SimpleResultSet;

/**
 * The copy procedures, in the shapes the clone operators call them (source and target course pk1, commit
 * frequency, session id, then flags). A copy procedure copies the rows of its table that belong to the source
 * course and that this session has not copied yet: crsmain_pk1 becomes the target course, a column
 * &lt;table&gt;_pk1 (parent_pk1: the table itself) that refers to a row copied in this session takes the copy's
 * pk1, and each old and new pk1 is recorded in tmp_key_maps under the table's key (the table name in capitals).
 * The commit frequency, the membership data source and the other flags are taken and left alone.
 */
public final class CopyProcedures
{
    private static final String COURSE = "crsmain_pk1 = ?";
    private static final String COPIED_CONTENT = "SELECT old_pk1 FROM tmp_key_maps WHERE session_id = ? AND table_name = 'COURSE_CONTENTS'";
    private static final String GRADEBOOK = "gradebook_main_pk1 IN (SELECT pk1 FROM gradebook_main WHERE crsmain_pk1 = ?)";

    private CopyProcedures()
    {
    }

    public static void announcements(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "announcements", COURSE, src);
    }

    public static void calendar(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "calendar", COURSE, src);
    }

    public static void tasks(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "tasks", COURSE, src);
    }

    public static void staffInformation(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "staffinformation", COURSE, src);
    }

    public static void tab(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "tab", COURSE, src);
    }

    public static void groups(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "groups", COURSE, src);
    }

    /** The memberships of users who are not yet members of the target. */
    public static void courseUsers(Connection c, long src, long tgt, Long dataSource, int freq, String session)
        throws SQLException
    {
        copy(c, session, tgt, "course_users", "crsmain_pk1 = ? AND users_pk1 NOT IN "
            + "(SELECT users_pk1 FROM course_users WHERE crsmain_pk1 = ?)", src, tgt);
    }

    public static void courseContents(Connection c, long src, long tgt, String cartridge, int freq, String session,
                                      String gradebook, String unavailable) throws SQLException
    {
        copy(c, session, tgt, "course_contents", COURSE, src);
    }

    /** Only the items in the list ("pk1,pk1"); those whose folder was not copied go into the target item. */
    public static void chosenCourseContents(Connection c, long src, long tgt, String cartridge, int freq,
                                            String session, String gradebook, String unavailable, Long tgtContent,
                                            String ids) throws SQLException
    {
        List<Object> args = new ArrayList<Object>();
        args.add(src);
        for (String id : ids.split(","))
            args.add(Long.parseLong(id.trim()));
        copy(c, session, tgt, "course_contents", COURSE + " AND pk1 IN (" + "?, ".repeat(args.size() - 2) + "?)",
             args.toArray());
        if (tgtContent != null)
            execute(c, "UPDATE course_contents SET parent_pk1 = ? WHERE pk1 IN (SELECT new_pk1 FROM tmp_key_maps "
                + "WHERE session_id = ? AND table_name = 'COURSE_CONTENTS') AND (parent_pk1 IS NULL OR parent_pk1 "
                + "NOT IN (SELECT new_pk1 FROM tmp_key_maps WHERE session_id = ? AND table_name = 'COURSE_CONTENTS'))",
                tgtContent, session, session);
    }

    /** The files of the content items copied in this session. */
    public static void contentFiles(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "files", "pk1 IN (SELECT files_pk1 FROM course_contents_files WHERE course_contents_pk1 IN ("
            + COPIED_CONTENT + "))", session);
    }

    public static void courseContentsFiles(Connection c, long src, long tgt, int freq, String session)
        throws SQLException
    {
        copy(c, session, tgt, "course_contents_files", "course_contents_pk1 IN (" + COPIED_CONTENT + ")", session);
    }

    public static void courseToc(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "course_toc", COURSE, src);
    }

    public static void chosenCourseToc(Connection c, long src, long tgt, String session, long toc) throws SQLException
    {
        copy(c, session, tgt, "course_toc", COURSE + " AND pk1 = ?", src, toc);
    }

    /** The entries that open content. */
    public static void contentCourseToc(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "course_toc", COURSE + " AND target_type IN (?, ?)", src, "CONTENT", "CONTENT_ITEM");
    }

    /** Blogs (journal N) or journals (Y). */
    public static void blogs(Connection c, long src, long tgt, int freq, String session, String journal)
        throws SQLException
    {
        copy(c, session, tgt, "blogs", COURSE + " AND journal_ind = ?", src, journal);
    }

    public static void blogEntries(Connection c, long src, long tgt, int freq, String session, String journal)
        throws SQLException
    {
        copy(c, session, tgt, "blog_entry", "blogs_pk1 IN (SELECT pk1 FROM blogs WHERE crsmain_pk1 = ? AND journal_ind = ?)",
             src, journal);
    }

    public static void gradebookMain(Connection c, long src, long tgt, int freq, String session, String grades,
                                     int flag) throws SQLException
    {
        copy(c, session, tgt, "gradebook_main", COURSE, src);
    }

    public static void gradebookGrade(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "gradebook_grade", GRADEBOOK, src);
    }

    public static void gradebookLog(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "gradebook_log", GRADEBOOK, src);
    }

    public static void groupAttempt(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "group_attempt", GRADEBOOK, src);
    }

    public static void attempt(Connection c, long src, long tgt, int freq, String session) throws SQLException
    {
        copy(c, session, tgt, "attempt", "gradebook_grade_pk1 IN (SELECT pk1 FROM gradebook_grade WHERE " + GRADEBOOK + ")",
             src);
    }

    public static void saveNewKey(Connection c, String table, long oldPk1, String session, long newPk1)
        throws SQLException
    {
        execute(c, "INSERT INTO tmp_key_maps (session_id, table_name, old_pk1, new_pk1) VALUES (?, ?, ?, ?)",
                session, table, oldPk1, newPk1);
    }

    /** The new pk1 recorded for the old one in the session (output column p_new_pk1; no row if there is none). */
    public static ResultSet getNewKey(Connection c, String table, Long oldPk1, String session) throws SQLException
    {
        SimpleResultSet result = new SimpleResultSet();
        result.addColumn("P_NEW_PK1", Types.BIGINT, 19, 0);
        if (c.getMetaData().getURL().startsWith("jdbc:columnlist:"))
            return result;
        try (PreparedStatement st = c.prepareStatement("SELECT new_pk1 FROM tmp_key_maps WHERE session_id = ? "
            + "AND table_name = ? AND old_pk1 = ?"))
        {
            st.setString(1, session);
            st.setString(2, table);
            st.setObject(3, oldPk1);
            try (ResultSet rs = st.executeQuery())
            {
                if (rs.next())
                    result.addRow(rs.getLong(1));
            }
        }
        return result;
    }

    public static void repositionCourseToc(Connection c, long toc, int position) throws SQLException
    {
        execute(c, "UPDATE course_toc SET position = ? WHERE pk1 = ?", position, toc);
    }

    /** The procedures whose rows blackboard.admin never reads back (see db/copy.sql). */
    public static void ignore(Connection c, String... args)
    {
    }

    private static void copy(Connection c, String session, long tgt, String table, String condition, Object... args)
        throws SQLException
    {
        String key = table.toUpperCase(Locale.ROOT);
        List<String> cols = new ArrayList<String>();
        try (ResultSet rs = c.getMetaData().getColumns(null, null, key, null))
        {
            while (rs.next())
                if (!rs.getString("COLUMN_NAME").equalsIgnoreCase("pk1"))
                    cols.add(rs.getString("COLUMN_NAME").toLowerCase(Locale.ROOT));
        }
        List<Object> selectArgs = new ArrayList<Object>(Arrays.asList(args));
        selectArgs.add(session);
        selectArgs.add(key);
        List<long[]> copied = new ArrayList<long[]>();
        String insert = "INSERT INTO " + table + " (" + String.join(", ", cols) + ") VALUES ("
            + "?, ".repeat(cols.size() - 1) + "?)";
        try (PreparedStatement select = prepare(c, "SELECT pk1, " + String.join(", ", cols) + " FROM " + table
                 + " WHERE " + condition + " AND pk1 NOT IN (SELECT old_pk1 FROM tmp_key_maps WHERE session_id = ? "
                 + "AND table_name = ?) ORDER BY pk1", selectArgs.toArray());
             ResultSet rs = select.executeQuery();
             PreparedStatement ins = c.prepareStatement(insert, Statement.RETURN_GENERATED_KEYS))
        {
            while (rs.next())
            {
                for (int i = 0; i < cols.size(); i++)
                    ins.setObject(i + 1, cols.get(i).equals("crsmain_pk1") ? (Object) tgt : rs.getObject(i + 2));
                ins.executeUpdate();
                try (ResultSet keys = ins.getGeneratedKeys())
                {
                    keys.next();
                    copied.add(new long[] { rs.getLong(1), keys.getLong(1) });
                }
            }
        }
        for (long[] pair : copied)
            saveNewKey(c, key, pair[0], session, pair[1]);
        for (String col : cols)
        {
            if (!col.endsWith("_pk1") || col.equals("crsmain_pk1"))
                continue;
            String refKey = col.equals("parent_pk1") ? key : col.substring(0, col.length() - 4).toUpperCase(Locale.ROOT);
            for (long[] pair : copied)
                execute(c, "UPDATE " + table + " SET " + col + " = COALESCE((SELECT new_pk1 FROM tmp_key_maps WHERE "
                    + "session_id = ? AND table_name = ? AND old_pk1 = " + col + "), " + col + ") WHERE pk1 = ?",
                    session, refKey, pair[1]);
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... args) throws SQLException
    {
        PreparedStatement st = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++)
            st.setObject(i + 1, args[i]);
        return st;
    }

    private static void execute(Connection c, String sql, Object... args) throws SQLException
    {
        try (PreparedStatement st = prepare(c, sql, args))
        {
            st.executeUpdate();
        }
    }
}
