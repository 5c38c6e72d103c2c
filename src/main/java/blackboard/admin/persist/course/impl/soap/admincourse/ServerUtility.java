/*
 * Turns each serialized admincourse request back into AdminCourse objects through the inherited
 * read, hands them to the organization or course site loader or persister, and serializes the
 * answer for the caller. Calls that carry objects test each one for Organization and take every
 * other object as a CourseSite. Opening and closing sessions, and load, choose their target by a
 * type name string instead. The insert, update and plain save entry points all go through write,
 * which differs between them only in its operation letter.
 */
package blackboard.admin.persist.course.impl.soap.admincourse;

import blackboard.admin.data.course.AdminCourse;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.Organization;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseSiteLoader;
import blackboard.admin.persist.course.CourseSitePersister;
import blackboard.admin.persist.course.OrganizationLoader;
import blackboard.admin.persist.course.OrganizationPersister;
import blackboard.admin.persist.course.impl.soap.CourseServerUtility;
import blackboard.base.BbList;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.DataType;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.util.ObjectSerializer;

import java.io.ObjectInputFilter;
import java.util.List;
import java.util.Properties;

/**
 * Server side of the admincourse ClientUtility: runs each request on the course site or
 * organization loader or persister, chosen by the type of the objects or the type name sent.
 */
@Deprecated
public class ServerUtility extends CourseServerUtility
{
    /**
     * Key under which the session save files the id list in its results; the remote test passes
     * this same literal to resolveInternalId, so both sides must change together.
     */
    public static final String ID_LIST = "admincourse.id.list";
    /** A clone configuration holds the platform's own classes and java.lang and java.util ones. */
    private static final ObjectInputFilter CLONE_CONFIG_FILTER =
        ObjectInputFilter.Config.createFilter("blackboard.**;java.lang.*;java.util.*;!*");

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

    /** Inserts, updates or saves each object; returns the serialized list of their ids. */
    private static String write(String obj, char op) throws PersistenceException, ConstraintViolationException, ValidationException
    {
        List<AdminCourse> list = read((Properties) null, obj);
        for (AdminCourse tmp : list)
        {
            // Anything that is not an Organization is cast to CourseSite below, so a request may
            // hold only these two kinds; any other AdminCourse subtype fails that cast with a
            // ClassCastException.
            if (tmp instanceof Organization)
            {
                OrganizationPersister p = OrganizationPersister.Default.getInstance();
                Organization row = (Organization) tmp;
                // The letter 'i' inserts and 'u' updates, and every other letter, here only 's',
                // saves. An exception from any object leaves the loop, so the call returns no id
                // list at all.
                if (op == 'i')
                    p.insert(row);
                else if (op == 'u')
                    p.update(row);
                else
                    p.save(row);
            }
            else
            {
                CourseSitePersister p = CourseSitePersister.Default.getInstance();
                CourseSite row = (CourseSite) tmp;
                if (op == 'i')
                    p.insert(row);
                else if (op == 'u')
                    p.update(row);
                else
                    p.save(row);
            }
        }
        return ObjectSerializer.serializeObject(ids(list));
    }

    /** A session save; the results carry the ids under ID_LIST, "" for an object not saved. */
    public static String save(String obj, String session, String strProps) throws PersistenceException
    {
        // The client's Properties arrive as a serialized string and must pass the inherited
        // SETTINGS_FILTER before read gets them together with obj.
        List<AdminCourse> list = read((Properties) ObjectSerializer.deSerializeObject(strProps, SETTINGS_FILTER), obj);
        return save(getPersister(list), list, session, ID_LIST);
    }

    public static void remove(String obj) throws PersistenceException, ValidationException
    {
        // Only the first object of the request is removed and the rest are ignored; an empty
        // request makes get(0) throw IndexOutOfBoundsException before any persister runs.
        AdminCourse tmp = ServerUtility.<AdminCourse>read((Properties) null, obj).get(0);
        if (tmp instanceof Organization)
            OrganizationPersister.Default.getInstance().remove((Organization) tmp);
        else
            CourseSitePersister.Default.getInstance().remove((CourseSite) tmp);
    }

    @SuppressWarnings("unchecked")
    public static String removeList(String obj) throws PersistenceException
    {
        List<AdminCourse> list = read((Properties) null, obj);
        // Unlike remove, the whole list goes to the one persister that getPersister picks for it,
        // and that persister's answer is serialized back.
        return ObjectSerializer.serializeObject(getPersister(list).remove(list));
    }

    public static String createSession(String dataSourceBatchUid, String persisterType) throws PersistenceException
    {
        // Here persisterType, not any object, chooses the persister through the inherited
        // getPersister.
        return getPersister(persisterType).createSession(dataSourceBatchUid);
    }

    public static void createSession(String dataSourceBatchUid, String persisterType, String sessionId)
        throws PersistenceException
    {
        getPersister(persisterType).createSession(dataSourceBatchUid, sessionId);
    }

    public static void closeSession(String strSessionId, String persisterType) throws PersistenceException
    {
        getPersister(persisterType).closeSession(strSessionId);
    }

    public static String load(String batchUid, String loaderType) throws PersistenceException, KeyNotFoundException
    {
        // Only the exact string OrganizationLoader selects the organization loader; any other
        // value, null included, is answered by the course site loader, so a misspelt type does not
        // fail.
        return new ClientUtility().convert("OrganizationLoader".equals(loaderType)
            ? OrganizationLoader.Default.getInstance().load(batchUid)
            : CourseSiteLoader.Default.getInstance().load(batchUid));
    }

    public static String loadByTemplate(String template) throws PersistenceException
    {
        List<AdminCourse> list = read((Properties) null, template);
        // An empty template list answers with an empty string instead of a converted result.
        if (list.isEmpty())
            return "";
        // Only the first template is used, and its class alone decides which loader runs.
        AdminCourse tmp = list.get(0);
        return new ClientUtility().convert(tmp instanceof Organization
            ? OrganizationLoader.Default.getInstance().load((Organization) tmp)
            : CourseSiteLoader.Default.getInstance().load((CourseSite) tmp));
    }

    public static void clone(String srcBatchUid, String tgtBatchUid, String cfg)
        throws PersistenceException, KeyNotFoundException, ValidationException, ConstraintViolationException
    {
        // Cloning goes to the organization persister alone; under CLONE_CONFIG_FILTER, java.lang.*
        // and java.util.* admit only classes directly in those packages, while blackboard.** also
        // covers every subpackage.
        OrganizationPersister.Default.getInstance().clone(srcBatchUid, tgtBatchUid,
                                                          (CloneConfig) ObjectSerializer.deSerializeObject(cfg, CLONE_CONFIG_FILTER));
    }

    /** The objects of the given type read from the XML, in a BbList. */
    public static BbList<? extends AdminCourse> unMarshallObjects(String src, DataType type) throws PersistenceException
    {
        return read(src, type);
    }
}
