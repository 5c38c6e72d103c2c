// Stand-in for the host platform's course menu loader: only the members that blackboard.admin calls.
package blackboard.persist.navigation;

import blackboard.data.navigation.CourseToc;
import blackboard.db.BbDatabase;
import blackboard.db.ConnectionManager;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/** Reads the course_toc table. */
public class CourseTocDbLoader
{
    public static final class Default
    {
        private static final CourseTocDbLoader INSTANCE = new CourseTocDbLoader();

        public static CourseTocDbLoader getInstance()
        {
            return INSTANCE;
        }
    }

    public CourseToc loadById(Id id) throws KeyNotFoundException, PersistenceException
    {
        ArrayList<CourseToc> list = load("pk1", id);
        if (list.isEmpty())
            throw new KeyNotFoundException("No course menu entry " + id);
        return list.get(0);
    }

    /** In the order of their positions. */
    public ArrayList<CourseToc> loadByCourseId(Id courseId) throws PersistenceException
    {
        return load("crsmain_pk1", courseId);
    }

    private ArrayList<CourseToc> load(String column, Id id) throws PersistenceException
    {
        ArrayList<CourseToc> list = new ArrayList<CourseToc>();
        ConnectionManager cm = BbDatabase.getDefaultInstance().getConnectionManager();
        Connection con;
        try
        {
            con = cm.getConnection();
        }
        catch (ConnectionNotAvailableException e)
        {
            throw new PersistenceException(e);
        }
        try (PreparedStatement st = con.prepareStatement("SELECT pk1, label, internal_handle, target_type, position, "
                 + "entry_ind FROM course_toc WHERE " + column + " = ? ORDER BY position, pk1"))
        {
            Bb5Util.setId(st, 1, id);
            try (ResultSet rs = st.executeQuery())
            {
                while (rs.next())
                    list.add(new CourseToc(Id.toId(CourseToc.DATA_TYPE, rs.getLong(1)), rs.getString(2), rs.getString(3),
                                           rs.getString(4) == null ? null : CourseToc.Target.valueOf(rs.getString(4)),
                                           rs.getInt(5), "Y".equals(rs.getString(6))));
            }
        }
        catch (SQLException e)
        {
            throw new PersistenceException(e.getMessage(), e);
        }
        finally
        {
            cm.releaseConnection(con);
        }
        return list;
    }
}
