package blackboard.admin.persist.course.impl.soap;

import blackboard.admin.persist.impl.soap.IClientUtility;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.persist.PersistenceException;
import blackboard.util.ObjectSerializer;
import blackboard.xml.XmlUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * What the client utilities of the course area share: the request being built and the requests
 * that carry records, which travel as the XML their XML persisters write. A subclass names the
 * server, writes one record and adds the session and load requests of its server.
 */
@Deprecated
public abstract class CourseClientUtility<T> implements IClientUtility
{
    /**
     * Each value is the name of the server utility's static method that the request runs, so
     * renaming one breaks the call.
     */
    protected static final String CREATE_SESSION   = "createSession";
    protected static final String CLOSE_SESSION    = "closeSession";
    protected static final String LOAD             = "load";
    private static final String SAVE               = "save";
    private static final String INSERT             = "insert";
    private static final String UPDATE             = "update";
    private static final String REMOVE             = "remove";
    private static final String REMOVE_LIST        = "removeList";
    private static final String LOAD_BY_TEMPLATE   = "loadByTemplate";

    private final String _sUrn;
    private String _sMethod;
    private final Vector<String> _vArgs = new Vector<String>();

    protected CourseClientUtility(String urn)
    {
        _sUrn = urn;
    }

    public String getObjectNameSpace()
    {
        return _sUrn;
    }

    public String getMethodName()
    {
        return _sMethod;
    }

    public Vector<String> getArguments()
    {
        return _vArgs;
    }

    /**
     * Replaces both the method and the arguments, so a utility holds only the last request built
     * and it must be sent before the next one is set.
     */
    protected void set(String method, String... args)
    {
        _sMethod = method;
        _vArgs.removeAllElements();
        _vArgs.addAll(Arrays.asList(args));
    }

    /**
     * The record's element, as its XML persister writes it.
     */
    protected abstract Element persist(T obj, Document doc) throws PersistenceException;

    public void load(T template) throws PersistenceException
    {
        set(LOAD_BY_TEMPLATE, convert(template));
    }

    /**
     * Sends the records, the session id and the current Authority settings serialized, which the
     * server reads back as the Properties it parses with.
     */
    public void save(List<? extends T> objList, String strSessionId) throws PersistenceException
    {
        set(SAVE, convert(objList), strSessionId, ObjectSerializer.serializeObject(Authority.getSettings()));
    }

    /** A one-row session save: the list form with one object. */
    public void save(T objToSave, String strSessionId) throws PersistenceException
    {
        // Wraps the object in a one-element list, so it still travels inside an enterprise
        // element.
        save(Arrays.asList(objToSave), strSessionId);
    }

    public void remove(List<? extends T> objList) throws PersistenceException
    {
        set(REMOVE_LIST, convert(objList));
    }

    /**
     * Without a session the record travels as its own document, not wrapped in an enterprise
     * element.
     */
    public void save(T objToSave) throws PersistenceException
    {
        set(SAVE, convert(objToSave));
    }

    public void insert(T objToSave) throws PersistenceException
    {
        set(INSERT, convert(objToSave));
    }

    public void update(T objToSave) throws PersistenceException
    {
        set(UPDATE, convert(objToSave));
    }

    public void remove(T objToRemove) throws PersistenceException
    {
        set(REMOVE, convert(objToRemove));
    }

    /**
     * The record as an XML text.
     */
    public String convert(T obj) throws PersistenceException
    {
        // A PersistenceException from the subclass passes through unchanged, and any other failure
        // (building or encoding the XML) is wrapped in one.
        try
        {
            Document doc = XmlUtil.buildDocument();
            doc.appendChild(persist(obj, doc));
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

    /**
     * The records as the texts of their elements in one enterprise element.
     */
    public String convert(List<? extends T> list) throws PersistenceException
    {
        // Each record's full text is appended in list order, and an empty list gives
        // "<enterprise></enterprise>".
        StringBuilder sb = new StringBuilder("<enterprise>");
        for (T obj : list)
            sb.append(convert(obj));
        return sb.append("</enterprise>").toString();
    }
}
