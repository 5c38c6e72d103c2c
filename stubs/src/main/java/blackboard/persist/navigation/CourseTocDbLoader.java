// Stand-in for the host platform's course menu loader: only the members that blackboard.admin calls.
package blackboard.persist.navigation;

import blackboard.data.navigation.CourseToc;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.ArrayList;

/** Plain: no menu entries are kept. */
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
        throw new KeyNotFoundException("No course menu entry " + id);
    }

    public ArrayList<CourseToc> loadByCourseId(Id courseId) throws PersistenceException
    {
        return new ArrayList<CourseToc>();
    }
}
