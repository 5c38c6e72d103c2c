// Stand-in for the host platform's course menu persister: only the members that blackboard.admin calls.
package blackboard.persist.navigation;

import blackboard.data.ValidationException;
import blackboard.data.navigation.CourseToc;
import blackboard.db.BbDatabase;
import blackboard.db.ConnectionManager;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** Writes the label, position and entry point of stored entries in the course_toc table. */
public class CourseTocDbPersister
{
    public static final class Default
    {
        private static final CourseTocDbPersister INSTANCE = new CourseTocDbPersister();

        public static CourseTocDbPersister getInstance()
        {
            return INSTANCE;
        }
    }

    /**
     * This stub only runs an UPDATE on the row with the entry's id, so an entry not yet stored is
     * never added, unlike the platform's persister, which inserts such an entry.
     */
    public void persist(CourseToc courseToc) throws ValidationException, PersistenceException
    {
        execute("UPDATE course_toc SET label = ?, position = ?, entry_ind = ? WHERE pk1 = ?", courseToc.getLabel(),
                courseToc.getPosition(), courseToc.getIsEntryPoint() ? "Y" : "N", Bb5Util.toPk1(courseToc.getId()));
    }

    public void deleteByCourseId(Id courseId) throws PersistenceException
    {
        execute("DELETE FROM course_toc WHERE crsmain_pk1 = ?", Bb5Util.toPk1(courseId));
    }

    private static void execute(String sql, Object... args) throws PersistenceException
    {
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
        try (PreparedStatement st = con.prepareStatement(sql))
        {
            for (int i = 0; i < args.length; i++)
                st.setObject(i + 1, args[i]);
            st.executeUpdate();
        }
        catch (SQLException e)
        {
            throw new PersistenceException(e.getMessage(), e);
        }
        finally
        {
            cm.releaseConnection(con);
        }
    }
}
