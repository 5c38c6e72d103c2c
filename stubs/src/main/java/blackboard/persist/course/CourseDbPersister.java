// Stand-in for the host platform's course persister: only the members that blackboard.admin calls.
package blackboard.persist.course;

import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.persist.PersistenceException;

/** Plain: the course is not written. */
public class CourseDbPersister
{
    public static final class Default
    {
        private static final CourseDbPersister INSTANCE = new CourseDbPersister();

        public static CourseDbPersister getInstance()
        {
            return INSTANCE;
        }
    }

    public void persist(Course course) throws ValidationException, PersistenceException
    {
    }
}
