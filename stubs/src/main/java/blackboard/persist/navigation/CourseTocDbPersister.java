// Stand-in for the host platform's course menu persister: only the members that blackboard.admin calls.
package blackboard.persist.navigation;

import blackboard.data.ValidationException;
import blackboard.data.navigation.CourseToc;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

/** Plain: nothing is written. */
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

    public void persist(CourseToc courseToc) throws ValidationException, PersistenceException
    {
    }

    public void deleteByCourseId(Id courseId) throws PersistenceException
    {
    }
}
