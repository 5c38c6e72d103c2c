package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.CourseSite;
import blackboard.admin.persist.course.CourseSiteLoader;
import blackboard.admin.persist.course.impl.soap.admincourse.ClientUtility;
import blackboard.admin.persist.course.impl.soap.admincourse.ServerUtility;
import blackboard.admin.persist.impl.AdminLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.soap.ServerResponse;

import java.util.List;

@Deprecated
public class CourseSiteRemoteLoader extends AdminLoader implements CourseSiteLoader
{
    public CourseSiteRemoteLoader()
    {
    }

    /**
     * Load by BatchUid
     *
     * @param batchUid The BatchUid to load.
     * @throws KeyNotFoundException if an exception is thrown
     * @throws PersistenceException if an exception is thrown
     */
    public CourseSite load( String batchUid )
        throws KeyNotFoundException, PersistenceException
    {
        ClientUtility req = new ClientUtility();
        req.load(batchUid, "CourseSiteLoader");

        ServerResponse response = executeSoapCall( req );
        List<CourseSite> bList = (List<CourseSite>)ServerUtility.unMarshallObjects((String)response.getResults(), CourseSite.DATA_TYPE );
        // Returns the first unmarshalled object; an empty result throws IndexOutOfBoundsException,
        // not KeyNotFoundException.
        return bList.get( 0 );
    }

    /**
     * Load by template
     *
     * @param template The BBObject template to load from
     * @throws PersistenceException if an exception is thrown
     */
    public BbList<CourseSite> load( CourseSite template )
        throws PersistenceException
    {
        // Only the template load checks API licensing here; the load by batch uid does not.
        super.checkApiLicensing();
        ClientUtility req = new ClientUtility();
        req.load(template);

        ServerResponse response = executeSoapCall( req );
        return (BbList<CourseSite>)ServerUtility.unMarshallObjects( (String)response.getResults(), CourseSite.DATA_TYPE );
    }
}
