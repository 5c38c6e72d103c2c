/*
 * Fills in the requests of the staff assignment and organization membership service, each call
 * replacing the method name and arguments held by CourseClientUtility. The caller passes the
 * persister or loader type as a string, and each record is written as XML by the persister chosen
 * from its class.
 */
package blackboard.admin.persist.course.impl.soap.membership;

import blackboard.admin.data.course.Membership;
import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.persist.course.OrganizationMembershipXmlPersister;
import blackboard.admin.persist.course.StaffAssignmentXmlPersister;
import blackboard.admin.persist.course.impl.soap.CourseClientUtility;
import blackboard.persist.PersistenceException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the SOAP requests of the remote staff assignment and organization membership loaders and
 * persisters.
 */
@Deprecated
public class ClientUtility extends CourseClientUtility<Membership>
{
    public ClientUtility()
    {
        super("MembershipServerUtility");
    }

    public void createSession(String dataSourceBatchUid, String persisterType)
    {
        set(CREATE_SESSION, dataSourceBatchUid, persisterType);
    }

    public void createSession(String dataSourceBatchUid, String persisterType, String session)
    {
        set(CREATE_SESSION, dataSourceBatchUid, persisterType, session);
    }

    public void closeSession(String strSessionId, String persisterType)
    {
        set(CLOSE_SESSION, strSessionId, persisterType);
    }

    /**
     * The group batch uid comes first, then the person's, then the loader type.
     */
    public void load(String groupBatchUid, String personBatchUid, String loaderType)
    {
        set(LOAD, groupBatchUid, personBatchUid, loaderType);
    }

    @Override
    protected Element persist(Membership obj, Document doc) throws PersistenceException
    {
        // Any Membership that is not a StaffAssignment is cast to OrganizationMembership.
        return obj instanceof StaffAssignment
            ? StaffAssignmentXmlPersister.Default.getInstance().persist((StaffAssignment) obj, doc)
            : OrganizationMembershipXmlPersister.Default.getInstance().persist((OrganizationMembership) obj, doc);
    }
}
