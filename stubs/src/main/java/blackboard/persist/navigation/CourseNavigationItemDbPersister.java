// Stand-in for the host platform's course navigation item persister: only the members that blackboard.admin calls.
package blackboard.persist.navigation;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

/** Plain: nothing is written. */
public class CourseNavigationItemDbPersister
{
    public static final class Default
    {
        private static final CourseNavigationItemDbPersister INSTANCE = new CourseNavigationItemDbPersister();

        public static CourseNavigationItemDbPersister getInstance()
        {
            return INSTANCE;
        }
    }

    public void deleteByCourseId(Id courseId) throws PersistenceException
    {
    }
}
