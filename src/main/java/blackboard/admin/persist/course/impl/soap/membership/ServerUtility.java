/*
 * Turns each serialized membership request back into Membership objects through the inherited
 * read, runs it on the staff assignment or organization membership side, and serializes the answer
 * back. Calls that carry objects test each one for StaffAssignment and treat every other object as
 * an OrganizationMembership. Opening and closing sessions, and load, choose by a type name string
 * instead. The insert, update and plain save calls share write, which differs only in its
 * operation letter.
 */
package blackboard.admin.persist.course.impl.soap.membership;

import blackboard.admin.data.course.Membership;
import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.persist.course.OrganizationMembershipLoader;
import blackboard.admin.persist.course.OrganizationMembershipPersister;
import blackboard.admin.persist.course.StaffAssignmentLoader;
import blackboard.admin.persist.course.StaffAssignmentPersister;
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
 * Server side of the membership ClientUtility: runs each request on the staff assignment or
 * organization membership loader or persister, chosen by the type of the objects or the type name
 * sent.
 */
@Deprecated
public class ServerUtility extends CourseServerUtility
{
    /**
     * Key of the id list in session save results; the client must resolve ids under this same
     * string.
     */
    public static final String ID_LIST = "membership.id.list";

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
        List<Membership> list = read((Properties) null, obj);
        for (Membership tmp : list)
        {
            // Objects that are not StaffAssignment are cast to OrganizationMembership, so the list
            // may hold only these two kinds; any other Membership subtype fails with a
            // ClassCastException.
            if (tmp instanceof StaffAssignment)
            {
                StaffAssignmentPersister p = StaffAssignmentPersister.Default.getInstance();
                StaffAssignment row = (StaffAssignment) tmp;
                // 'i' inserts, 'u' updates and any other letter saves; an exception ends the loop,
                // so the call returns no ids.
                if (op == 'i')
                    p.insert(row);
                else if (op == 'u')
                    p.update(row);
                else
                    p.save(row);
            }
            else
            {
                OrganizationMembershipPersister p = OrganizationMembershipPersister.Default.getInstance();
                OrganizationMembership row = (OrganizationMembership) tmp;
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
        // Client Properties arrive serialized and must pass the inherited SETTINGS_FILTER; one
        // persister, picked from the whole list by getPersister, then saves it under the session.
        List<Membership> list = read((Properties) ObjectSerializer.deSerializeObject(strProps, SETTINGS_FILTER), obj);
        return save(getPersister(list), list, session, ID_LIST);
    }

    public static void remove(String obj) throws PersistenceException, ValidationException
    {
        // Only the first object is removed; an empty request throws IndexOutOfBoundsException from
        // get(0) before any persister runs.
        Membership tmp = ServerUtility.<Membership>read((Properties) null, obj).get(0);
        if (tmp instanceof StaffAssignment)
            StaffAssignmentPersister.Default.getInstance().remove((StaffAssignment) tmp);
        else
            OrganizationMembershipPersister.Default.getInstance().remove((OrganizationMembership) tmp);
    }

    @SuppressWarnings("unchecked")
    public static String removeList(String obj) throws PersistenceException
    {
        List<Membership> list = read((Properties) null, obj);
        // The whole list goes to the one persister getPersister picks for it, unlike remove, which
        // dispatches on the first object alone.
        return ObjectSerializer.serializeObject(getPersister(list).remove(list));
    }

    public static String createSession(String dataSourceBatchUid, String persisterType) throws PersistenceException
    {
        // persisterType, not any object, chooses the persister through the inherited getPersister.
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

    public static String load(String groupBatchUid, String personBatchUid, String loaderType)
        throws PersistenceException, KeyNotFoundException
    {
        // Only a value equal to StaffAssignmentLoader.TYPE loads a staff assignment; any other
        // value is answered by the organization membership loader.
        return new ClientUtility().convert(StaffAssignmentLoader.TYPE.equals(loaderType)
            ? StaffAssignmentLoader.Default.getInstance().load(groupBatchUid, personBatchUid)
            : OrganizationMembershipLoader.Default.getInstance().load(groupBatchUid, personBatchUid));
    }

    public static String loadByTemplate(String template) throws PersistenceException
    {
        List<Membership> list = read((Properties) null, template);
        // An empty template list answers with an empty string instead of a converted result.
        if (list.isEmpty())
            return "";
        // Only the first template is used, and its class alone picks the loader.
        Membership tmp = list.get(0);
        return new ClientUtility().convert(tmp instanceof StaffAssignment
            ? StaffAssignmentLoader.Default.getInstance().load((StaffAssignment) tmp)
            : OrganizationMembershipLoader.Default.getInstance().load((OrganizationMembership) tmp));
    }

    /** The objects of the given type read from the XML, in a BbList. */
    public static BbList<? extends Membership> unMarshallObjects(String src, DataType type) throws PersistenceException
    {
        return read(src, type);
    }
}
