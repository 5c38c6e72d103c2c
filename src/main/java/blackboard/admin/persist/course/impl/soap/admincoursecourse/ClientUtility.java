/*
 * Fills in the requests of the course-to-course link service. Unlike the course site and
 * membership utilities, no persister or loader type is passed, since every record here is an
 * AdminCourseCourse.
 */
package blackboard.admin.persist.course.impl.soap.admincoursecourse;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.persist.course.AdminCourseCourseXmlPersister;
import blackboard.admin.persist.course.impl.soap.CourseClientUtility;
import blackboard.persist.PersistenceException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the SOAP requests of the remote course-to-course link loader and persister.
 */
@Deprecated
public class ClientUtility extends CourseClientUtility<AdminCourseCourse>
{
    public ClientUtility()
    {
        super("AdminCourseCourseServerUtility");
    }

    public void createSession(String dataSourceBatchUid)
    {
        set(CREATE_SESSION, dataSourceBatchUid);
    }

    public void createSession(String dataSourceBatchUid, String session)
    {
        set(CREATE_SESSION, dataSourceBatchUid, session);
    }

    public void closeSession(String strSessionId)
    {
        set(CLOSE_SESSION, strSessionId);
    }

    /**
     * The parent batch uid comes before the child's, and the arguments keep that order.
     */
    public void load(String parentBatchUid, String childBatchUid)
    {
        set(LOAD, parentBatchUid, childBatchUid);
    }

    @Override
    protected Element persist(AdminCourseCourse obj, Document doc) throws PersistenceException
    {
        // One XML persister writes every link record, with no choice by class.
        return AdminCourseCourseXmlPersister.Default.getInstance().persist(obj, doc);
    }
}
