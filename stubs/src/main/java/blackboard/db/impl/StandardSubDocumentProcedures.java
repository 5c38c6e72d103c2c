// Stand-in for the host platform's stored procedures of course to standards sub-document links (lrn_stds_crs_main).
package blackboard.db.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.h2.tools.SimpleResultSet;

/**
 * save_/delete_std_assoc_proc, called as the generic procedures are (see StandInProcedures): the link is the
 * pair of the course (p_course_uid, a course batch uid) and the sub-document uid (p_sub_doc_uid); other
 * parameters (p_session_id) are taken and left alone. Neither has output.
 */
public final class StandardSubDocumentProcedures
{
    private StandardSubDocumentProcedures()
    {
    }

    public static ResultSet save(Connection con, String alias, String names, String outs, String... values)
        throws SQLException
    {
        return run(con, "MERGE INTO lrn_stds_crs_main (crsmain_pk1, sub_doc_uid) KEY (crsmain_pk1, sub_doc_uid) "
            + "SELECT pk1, ? FROM course_main WHERE batch_uid = ?", names, values);
    }

    public static ResultSet delete(Connection con, String alias, String names, String outs, String... values)
        throws SQLException
    {
        return run(con, "DELETE FROM lrn_stds_crs_main WHERE sub_doc_uid = ? AND crsmain_pk1 = "
            + "(SELECT pk1 FROM course_main WHERE batch_uid = ?)", names, values);
    }

    private static ResultSet run(Connection con, String sql, String names, String[] values) throws SQLException
    {
        if (!con.getMetaData().getURL().startsWith("jdbc:columnlist:"))
        {
            List<String> params = Arrays.asList(names.split(","));
            String course = values[params.indexOf("p_course_uid")];
            if (course == null || queryCount(con, course) == 0)
                throw new SQLException("The course_main record " + course + " does not exist");
            try (PreparedStatement st = con.prepareStatement(sql))
            {
                st.setString(1, values[params.indexOf("p_sub_doc_uid")]);
                st.setString(2, course);
                st.executeUpdate();
            }
        }
        return new SimpleResultSet();
    }

    private static int queryCount(Connection con, String batchUid) throws SQLException
    {
        try (PreparedStatement st = con.prepareStatement("SELECT COUNT(*) FROM course_main WHERE batch_uid = ?"))
        {
            st.setString(1, batchUid);
            try (ResultSet rs = st.executeQuery())
            {
                rs.next();
                return rs.getInt(1);
            }
        }
    }
}
