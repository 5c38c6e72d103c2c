// Stand-in for the host platform's course loader: only the members that blackboard.admin calls.
package blackboard.persist.course;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.sql.Connection;

/** Courses (and organizations) of course_main; the instance is the one registered as "CourseDbLoader". */
public interface CourseDbLoader extends Loader
{
    Course loadById(Id id) throws KeyNotFoundException, PersistenceException;

    Course loadByBatchUid(String batchUid) throws KeyNotFoundException, PersistenceException;

    Course loadByBatchUid(String batchUid, Connection con) throws KeyNotFoundException, PersistenceException;

    boolean doesCourseIdExist(String courseId) throws PersistenceException;

    final class Default
    {
        public static CourseDbLoader getInstance() throws PersistenceException
        {
            return (CourseDbLoader) PersistenceServiceFactory.getInstance().getDbPersistenceManager()
                .getLoader("CourseDbLoader");
        }
    }
}
