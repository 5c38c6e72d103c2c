/*
 * Turns each serialized admincoursecourse request back into AdminCourseCourse links through the
 * inherited read, runs it on the single course-to-course link loader or persister, and serializes
 * the answer back. Unlike the admincourse and membership utilities there is no dispatch on object
 * type, so session calls take no type name. The insert, update and plain save calls share write,
 * which differs only in its operation letter.
 */
package blackboard.admin.persist.course.impl.soap.admincoursecourse;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.persist.course.AdminCourseCourseLoader;
import blackboard.admin.persist.course.AdminCourseCoursePersister;
import blackboard.admin.persist.course.impl.soap.CourseServerUtility;
import blackboard.base.BbList;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.DataType;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.util.ObjectSerializer;

import java.util.List;
import java.util.Properties;

/**
 * Server side of the admincoursecourse ClientUtility: runs each request on the course-to-course
 * link loader or persister.
 */
@Deprecated
public class ServerUtility extends CourseServerUtility
{
    /**
     * Key for the id list in session save results; the client must resolve ids under this same
     * string.
     */
    public static final String ID_LIST = "admincoursecourse.id.list";

    public static String insert(String obj) throws PersistenceException, ConstraintViolationException, ValidationException
    {
        return write(obj, 'i');
    }

    public static String update(String obj) throws PersistenceException, ConstraintViolationException, ValidationException
    {
        return write(obj, 'u');
    }

    public static String save(String obj) throws PersistenceException, ConstraintViolationException, ValidationException
    {
        return write(obj, 's');
    }

    /** Inserts, updates or saves each link; returns the serialized list of their ids. */
    private static String write(String obj, char op) throws PersistenceException, ConstraintViolationException, ValidationException
    {
        // The persister is fetched once, before reading, so it is looked up even when the request
        // holds no links.
        AdminCourseCoursePersister p = AdminCourseCoursePersister.Default.getInstance();
        List<AdminCourseCourse> list = read((Properties) null, obj);
        for (AdminCourseCourse tmp : list)
        {
            // 'i' inserts, 'u' updates and any other letter saves; the first exception ends the
            // loop, and no id list is returned.
            if (op == 'i')
                p.insert(tmp);
            else if (op == 'u')
                p.update(tmp);
            else
                p.save(tmp);
        }
        return ObjectSerializer.serializeObject(ids(list));
    }

    /** A session save; the results carry the ids under ID_LIST, "" for a link not saved. */
    public static String save(String obj, String session, String strProps) throws PersistenceException
    {
        List<AdminCourseCourse> list = read((Properties) ObjectSerializer.deSerializeObject(strProps, SETTINGS_FILTER), obj);
        // The client's Properties arrive serialized and must pass the inherited SETTINGS_FILTER
        // before read uses them; the whole list then goes to one persister call under the session.
        return save(AdminCourseCoursePersister.Default.getInstance(), list, session, ID_LIST);
    }

    public static void remove(String obj) throws PersistenceException, ValidationException
    {
        // Only the first link read is removed; an empty request throws IndexOutOfBoundsException
        // from get(0).
        AdminCourseCoursePersister.Default.getInstance().remove(ServerUtility.<AdminCourseCourse>read((Properties) null, obj).get(0));
    }

    public static String removeList(String obj) throws PersistenceException
    {
        // Whatever the persister returns for the batch removal is what gets serialized back.
        return ObjectSerializer.serializeObject(
            AdminCourseCoursePersister.Default.getInstance().remove(ServerUtility.<AdminCourseCourse>read((Properties) null, obj)));
    }

    public static String createSession(String dataSourceBatchUid) throws PersistenceException
    {
        return AdminCourseCoursePersister.Default.getInstance().createSession(dataSourceBatchUid);
    }

    public static void createSession(String dataSourceBatchUid, String sessionId) throws PersistenceException
    {
        AdminCourseCoursePersister.Default.getInstance().createSession(dataSourceBatchUid, sessionId);
    }

    public static void closeSession(String strSessionId) throws PersistenceException
    {
        AdminCourseCoursePersister.Default.getInstance().closeSession(strSessionId);
    }

    public static String load(String parentBatchUid, String childBatchUid) throws PersistenceException, KeyNotFoundException
    {
        // A link is addressed by its parent and child batch uids together, in that order.
        return new ClientUtility().convert(AdminCourseCourseLoader.Default.getInstance().load(parentBatchUid, childBatchUid));
    }

    public static String loadByTemplate(String template) throws PersistenceException
    {
        List<AdminCourseCourse> list = read((Properties) null, template);
        // An empty template answers with an empty string, not a converted result.
        if (list.isEmpty())
            return "";
        // Only the first template link is used.
        return new ClientUtility().convert(AdminCourseCourseLoader.Default.getInstance().load(list.get(0)));
    }

    /** The links read from the XML whose type is the given one, in a BbList. */
    public static BbList<AdminCourseCourse> unMarshallObjects(String src, DataType type) throws PersistenceException
    {
        return read(src, type);
    }
}
