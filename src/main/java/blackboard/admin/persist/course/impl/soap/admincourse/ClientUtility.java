/*
 * Fills in the requests of the course site and organization service. Each method stores a method
 * name and its string arguments in the request state held by CourseClientUtility, so only the last
 * call before the request is sent counts. The persister or loader type travels as a plain
 * argument, and each record becomes XML through the XML persister that is chosen from its class.
 */
package blackboard.admin.persist.course.impl.soap.admincourse;

import blackboard.admin.data.course.AdminCourse;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.Organization;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseSiteXmlPersister;
import blackboard.admin.persist.course.OrganizationXmlPersister;
import blackboard.admin.persist.course.impl.soap.CourseClientUtility;
import blackboard.persist.PersistenceException;
import blackboard.util.ObjectSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the SOAP requests of the remote course site and organization loaders and persisters.
 */
@Deprecated
public class ClientUtility extends CourseClientUtility<AdminCourse>
{
    public ClientUtility()
    {
        super("AdminCourseServerUtility");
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

    public void load(String batchUid, String loaderType)
    {
        set(LOAD, batchUid, loaderType);
    }

    /**
     * The clone settings travel as one serialized string, the third argument after the source and
     * target batch uids.
     */
    public void clone(String srcBatchUid, String tgtBatchUid, CloneConfig cfg) throws PersistenceException
    {
        set("clone", srcBatchUid, tgtBatchUid, ObjectSerializer.serializeObject(cfg));
    }

    @Override
    protected Element persist(AdminCourse obj, Document doc) throws PersistenceException
    {
        // Any record that is not an Organization is cast to CourseSite, so only these two
        // AdminCourse kinds can be written.
        return obj instanceof Organization
            ? OrganizationXmlPersister.Default.getInstance().persist((Organization) obj, doc)
            : CourseSiteXmlPersister.Default.getInstance().persist((CourseSite) obj, doc);
    }
}
