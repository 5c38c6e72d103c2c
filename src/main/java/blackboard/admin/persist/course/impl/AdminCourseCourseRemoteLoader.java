package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.persist.course.AdminCourseCourseLoader;
import blackboard.admin.persist.course.impl.soap.admincoursecourse.ClientUtility;
import blackboard.admin.persist.course.impl.soap.admincoursecourse.ServerUtility;
import blackboard.admin.persist.impl.AdminLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.soap.ServerResponse;

import java.util.List;

/**
 * Client-side loader that sends each request over SOAP and unmarshals the result string into
 * AdminCourseCourse objects.
 */
@Deprecated
public class AdminCourseCourseRemoteLoader extends AdminLoader implements AdminCourseCourseLoader
{

    /**
     * Retrieves a course to course relationship based on parent and child batch uids
     * 
     * @param parentCrsBatchUid
     * @param childCrsBatchUid
     * @throws KeyNotFoundException
     * @throws PersistenceException
     */
    public AdminCourseCourse load(String parentCrsBatchUid, String childCrsBatchUid) throws KeyNotFoundException,
            PersistenceException
    {
        ClientUtility req = new ClientUtility();
        req.load(parentCrsBatchUid, childCrsBatchUid);
        ServerResponse response = executeSoapCall(req);
        List<AdminCourseCourse> bList = ServerUtility.unMarshallObjects((String) response.getResults(),
                AdminCourseCourse.DATA_TYPE);
        // Only the first unmarshalled object is returned. An empty result throws
        // IndexOutOfBoundsException instead of KeyNotFoundException.
        return bList.get(0);
    }

    /**
     * Loads and returns a list of AdminCourseCourse relationships based upon the passed in AdminCourseCourse data
     * template.
     * 
     * @param template
     *            The template that the loader will use to determine which records to return.
     * @return A list of Blackboard data objects, can be empty
     * @throws PersistenceException
     *             If an error occurs while loading
     */
    @SuppressWarnings("unchecked")
    public BbList<AdminCourseCourse> load(AdminCourseCourse template) throws PersistenceException
    {
        ClientUtility req = new ClientUtility();
        req.load(template);
        ServerResponse response = executeSoapCall(req);
        // The raw BbList cast relies on unMarshallObjects returning a BbList at runtime. Any other
        // List implementation fails with ClassCastException.
        return (BbList) ServerUtility.unMarshallObjects((String) response.getResults(),
                AdminCourseCourse.DATA_TYPE);
    }
}
