package blackboard.admin.persist.course.impl.soap.admincoursecourse;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.persist.course.AdminCourseCourseXmlPersister;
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
 * Builds the SOAP requests of the remote course-to-course link loader and persister; the links
 * travel as the XML their XML persister writes.
 */
@Deprecated
public class ClientUtility implements IClientUtility
{
    private static final String SOAP_URN = "AdminCourseCourseServerUtility";

    private static final String SAVE             = "save";
    private static final String INSERT           = "insert";
    private static final String UPDATE           = "update";
    private static final String REMOVE           = "remove";
    private static final String REMOVE_LIST      = "removeList";
    private static final String CREATE_SESSION   = "createSession";
    private static final String CLOSE_SESSION    = "closeSession";
    private static final String LOAD             = "load";
    private static final String LOAD_BY_TEMPLATE = "loadByTemplate";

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

    public void load(String parentBatchUid, String childBatchUid)
    {
        set(LOAD, parentBatchUid, childBatchUid);
    }

    public void load(AdminCourseCourse template) throws PersistenceException
    {
        set(LOAD_BY_TEMPLATE, convertToString(template));
    }

    public void save(List<? extends AdminCourseCourse> objList, String strSessionId) throws PersistenceException
    {
        set(SAVE, convertToString(objList), strSessionId, ObjectSerializer.serializeObject(Authority.getSettings()));
    }

    /** A one-row session save: the list form with one object. */
    public void save(AdminCourseCourse objToSave, String strSessionId) throws PersistenceException
    {
        save(Arrays.asList(objToSave), strSessionId);
    }

    public void remove(List<? extends AdminCourseCourse> objList) throws PersistenceException
    {
        set(REMOVE_LIST, convertToString(objList));
    }

    public void save(AdminCourseCourse objToSave) throws PersistenceException
    {
        set(SAVE, convertToString(objToSave));
    }

    public void insert(AdminCourseCourse objToSave) throws PersistenceException
    {
        set(INSERT, convertToString(objToSave));
    }

    public void update(AdminCourseCourse objToSave) throws PersistenceException
    {
        set(UPDATE, convertToString(objToSave));
    }

    public void remove(AdminCourseCourse objToRemove) throws PersistenceException
    {
        set(REMOVE, convertToString(objToRemove));
    }

    protected static String convertToString(AdminCourseCourse obj) throws PersistenceException
    {
        try
        {
            Document doc = XmlUtil.buildDocument();
            doc.appendChild(AdminCourseCourseXmlPersister.Default.getInstance().persist(obj, doc));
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

    protected static String convertToString(List<? extends AdminCourseCourse> list) throws PersistenceException
    {
        StringBuilder sb = new StringBuilder("<enterprise>");
        for (AdminCourseCourse obj : list)
            sb.append(convertToString(obj));
        return sb.append("</enterprise>").toString();
    }
}
