package blackboard.admin.persist.course.impl.soap.admincourse;

import blackboard.admin.data.course.AdminCourse;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.Organization;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseSiteXmlPersister;
import blackboard.admin.persist.course.OrganizationXmlPersister;
import blackboard.admin.persist.impl.soap.IClientUtility;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.persist.PersistenceException;
import blackboard.util.ObjectSerializer;
import blackboard.xml.XmlUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Builds the SOAP requests of the remote course site and organization loaders and persisters; the
 * objects travel as the XML their XML persisters write.
 */
@Deprecated
public class ClientUtility implements IClientUtility
{
    private static final String SOAP_URN = "AdminCourseServerUtility";

    private static final String SAVE             = "save";
    private static final String INSERT           = "insert";
    private static final String UPDATE           = "update";
    private static final String REMOVE           = "remove";
    private static final String REMOVE_LIST      = "removeList";
    private static final String CREATE_SESSION   = "createSession";
    private static final String CLOSE_SESSION    = "closeSession";
    private static final String LOAD             = "load";
    private static final String LOAD_BY_TEMPLATE = "loadByTemplate";
    private static final String CLONE            = "clone";

    private String _sMethod;
    private final Vector<String> _vArgs = new Vector<String>();

    public String getObjectNameSpace()
    {
        return SOAP_URN;
    }

    public String getMethodName()
    {
        return _sMethod;
    }

    public Vector<String> getArguments()
    {
        return _vArgs;
    }

    private void set(String method, String... args)
    {
        _sMethod = method;
        _vArgs.removeAllElements();
        _vArgs.addAll(Arrays.asList(args));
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

    public void load(AdminCourse template) throws PersistenceException
    {
        set(LOAD_BY_TEMPLATE, convertToString(template));
    }

    public void save(List<? extends AdminCourse> objList, String strSessionId) throws PersistenceException
    {
        set(SAVE, convertToString(objList), strSessionId, ObjectSerializer.serializeObject(Authority.getSettings()));
    }

    /** A one-row session save: the list form with one object. */
    public void save(AdminCourse objToSave, String strSessionId) throws PersistenceException
    {
        save(Arrays.asList(objToSave), strSessionId);
    }

    public void remove(List<? extends AdminCourse> objList) throws PersistenceException
    {
        set(REMOVE_LIST, convertToString(objList));
    }

    public void save(AdminCourse objToSave) throws PersistenceException
    {
        set(SAVE, convertToString(objToSave));
    }

    public void insert(AdminCourse objToSave) throws PersistenceException
    {
        set(INSERT, convertToString(objToSave));
    }

    public void update(AdminCourse objToSave) throws PersistenceException
    {
        set(UPDATE, convertToString(objToSave));
    }

    public void remove(AdminCourse objToRemove) throws PersistenceException
    {
        set(REMOVE, convertToString(objToRemove));
    }

    public void clone(String srcBatchUid, String tgtBatchUid, CloneConfig cfg) throws PersistenceException
    {
        set(CLONE, srcBatchUid, tgtBatchUid, ObjectSerializer.serializeObject(cfg));
    }

    protected static String convertToString(AdminCourse obj) throws PersistenceException
    {
        try
        {
            Document doc = XmlUtil.buildDocument();
            doc.appendChild(obj instanceof Organization
                ? OrganizationXmlPersister.Default.getInstance().persist((Organization) obj, doc)
                : CourseSiteXmlPersister.Default.getInstance().persist((CourseSite) obj, doc));
            return XmlUtil.createEncodedStringFromDoc(doc, false, "UTF-8");
        }
        catch (PersistenceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    protected static String convertToString(List<? extends AdminCourse> list) throws PersistenceException
    {
        StringBuilder sb = new StringBuilder("<enterprise>");
        for (AdminCourse obj : list)
            sb.append(convertToString(obj));
        return sb.append("</enterprise>").toString();
    }
}
