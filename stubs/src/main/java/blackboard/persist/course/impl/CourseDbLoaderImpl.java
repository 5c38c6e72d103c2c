// Stand-in for the host platform's course loader: selects from course_main through CourseDbMap.
package blackboard.persist.course.impl;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.impl.NewBaseDbLoader;
import blackboard.persist.impl.SimpleSelectQuery;

import java.sql.Connection;

public class CourseDbLoaderImpl extends NewBaseDbLoader<Course> implements CourseDbLoader
{
    @Override
    public Course loadById(Id id) throws KeyNotFoundException, PersistenceException
    {
        return load("id", id, null);
    }

    @Override
    public Course loadByBatchUid(String batchUid) throws KeyNotFoundException, PersistenceException
    {
        return load("BatchUid", batchUid, null);
    }

    @Override
    public Course loadByBatchUid(String batchUid, Connection con) throws KeyNotFoundException, PersistenceException
    {
        return load("BatchUid", batchUid, con);
    }

    @Override
    public boolean doesCourseIdExist(String courseId) throws PersistenceException
    {
        SimpleSelectQuery query = new SimpleSelectQuery(CourseDbMap.MAP);
        query.addWhere("CourseId", courseId);
        return !loadList(query, null).isEmpty();
    }

    private Course load(String name, Object value, Connection con) throws KeyNotFoundException, PersistenceException
    {
        SimpleSelectQuery query = new SimpleSelectQuery(CourseDbMap.MAP);
        query.addWhere(name, value);
        return loadObject(query, con);
    }
}
