// Stand-in for the host platform's course navigation application persister: only the members that blackboard.admin calls.
package blackboard.persist.navigation;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

/** Plain: nothing is written. */
public class CourseNavigationApplicationDbPersister
{
    public static final class Default
    {
        private static final CourseNavigationApplicationDbPersister INSTANCE = new CourseNavigationApplicationDbPersister();

        public static CourseNavigationApplicationDbPersister getInstance()
        {
            return INSTANCE;
        }
    }

    public void deleteByCourseId(Id courseId) throws PersistenceException
    {
    }
}
