/*
 * Prepares category SOAP requests for the CategoryServerUtility namespace without sending them.
 * Each request method records a method name and rebuilds one shared argument vector. A caller then
 * reads them through getMethodName and getArguments. Only the last request survives, so the two
 * getters must be read before the next request method is called. Categories travel as XML strings
 * built by the category XML persisters.
 */
package blackboard.admin.persist.category.impl.soap.admincategory;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.category.AdminCategory;
import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.persist.category.CourseCategoryXmlPersister;
import blackboard.admin.persist.category.OrganizationCategoryXmlPersister;
import blackboard.admin.persist.impl.soap.IClientUtility;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.util.ObjectSerializer;
import blackboard.xml.XmlUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Deprecated
public class ClientUtility implements IClientUtility
{
	/**
	 * Returned by getObjectNameSpace as the SOAP object namespace.
	 */
	private static final String SOAP_URN = "CategoryServerUtility";
	
    private static final String SAVE           = "save";
    private static final String INSERT         = "insert";
    private static final String UPDATE         = "update";
    private static final String REMOVE         = "remove";
    private static final String REMOVE_LIST    = "removeList";
    private static final String CREATE_SESSION = "createSession";
    private static final String CLOSE_SESSION  = "closeSession";
    private static final String LOAD           = "load";
    private static final String LOAD_BY_TEMPLATE = "loadByTemplate";
    
    /**
     * Null until a request method runs; each request method overwrites it.
     */
    private String _sMethod;
    /**
     * getArguments returns this same Vector rather than a copy, so the next request method clears
     * any arguments a caller still holds.
     */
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
    
	/**
	 * The two-argument form sends only the data source batch uid and the persister type; the
	 * overload below appends a third session argument.
	 */
	public void createSession(String dataSourceBatchUid, String persisterType)
    {
        _sMethod = CREATE_SESSION;
        _vArgs.removeAllElements();
        _vArgs.add(dataSourceBatchUid);
        _vArgs.add(persisterType);
    }
	
	public void createSession(String dataSourceBatchUid, String persisterType, String session)
    {
        _sMethod = CREATE_SESSION;
        _vArgs.removeAllElements();
        _vArgs.add(dataSourceBatchUid);
        _vArgs.add(persisterType);
        _vArgs.add(session);
    }
    
    public void closeSession(String strSessionId, String persisterType)
    {
        _sMethod = CLOSE_SESSION;
        _vArgs.removeAllElements();
        _vArgs.add(strSessionId);
        _vArgs.add(persisterType);
    }
    
    public void load(String batchUid, String loaderType)
    {
        _sMethod = LOAD;
        _vArgs.removeAllElements();
        _vArgs.add(batchUid);
        _vArgs.add(loaderType);
    }
	
	/**
	 * Sends one argument, the template category as XML, under loadByTemplate rather than load.
	 */
	public void load(AdminCategory template) throws PersistenceException
    {
        _sMethod = LOAD_BY_TEMPLATE;
        _vArgs.removeAllElements(); 
        _vArgs.add(convertToString(template));          
    }
    
    /**
     * Casts obj to AdminCategory, so a different IAdminObject throws ClassCastException here. The
     * three arguments are the XML, the session id and the serialized Authority settings.
     */
    public void save(IAdminObject obj, String strSessionId) throws PersistenceException
    {
        _sMethod = SAVE;
        _vArgs.removeAllElements();
        _vArgs.add(convertToString((AdminCategory)obj));
        _vArgs.add(strSessionId); 
        _vArgs.add(ObjectSerializer.serializeObject(Authority.getSettings()));
    }
	
    public void save(List<? extends AdminCategory> objList, String strSessionId) throws PersistenceException
    {
        _sMethod = SAVE;
        _vArgs.removeAllElements();
        _vArgs.add(convertToString(objList));
        _vArgs.add(strSessionId);
        _vArgs.add(ObjectSerializer.serializeObject(Authority.getSettings()));
    }
    
    /**
     * Uses removeList, not remove, and sends the whole list as one enterprise-wrapped string.
     */
    public void remove(List<? extends AdminCategory> objList) throws PersistenceException
    {
        _sMethod = REMOVE_LIST;
        _vArgs.removeAllElements();
        _vArgs.add(convertToString(objList));    
    }

    /**
     * This overload sends only the XML, with no session id or settings, unlike the two-argument
     * saves.
     */
    public void save(AdminCategory objToSave) throws PersistenceException
    {
        _sMethod = SAVE;
        _vArgs.removeAllElements();
        _vArgs.add(convertToString(objToSave));    
    }

    public void save(AdminCategory objToSave, String strSessionId) throws PersistenceException
    {
        _sMethod = SAVE;
        _vArgs.removeAllElements();
        _vArgs.add(convertToString(objToSave));
        _vArgs.add(strSessionId);    
        _vArgs.add(ObjectSerializer.serializeObject(Authority.getSettings()));
    }
    
    public void insert(AdminCategory objToSave) throws PersistenceException
    {
        _sMethod = INSERT;
        _vArgs.removeAllElements();
        _vArgs.add(convertToString(objToSave));    
    }
    
	public void update(AdminCategory objToSave) throws PersistenceException
    {
        _sMethod = UPDATE;
        _vArgs.removeAllElements();
        _vArgs.add(convertToString(objToSave));    
    }
	
	
	public void remove(AdminCategory objToRemove) throws PersistenceException
    {
        _sMethod = REMOVE;
        _vArgs.removeAllElements();
        _vArgs.add(convertToString(objToRemove));    
    }
    
    /**
     * Builds a fresh DOM document, lets the matching XML persister create the category element,
     * sets it as the document root, and encodes the document as a UTF-8 string. Failures while
     * building or encoding are rethrown as PersistenceException.
     */
    protected static String convertToString(AdminCategory obj)
    throws PersistenceException
    {
    	Persister persister =null;
        Document doc;
        try
        {
            doc = XmlUtil.buildDocument();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
        
        Element element = null;
        
        // Any AdminCategory that is not an OrganizationCategory takes the else branch and is cast
        // to CourseCategory, so other subtypes fail with ClassCastException.
        if(obj instanceof OrganizationCategory)
        {
        	persister = OrganizationCategoryXmlPersister.Default.getInstance();        
        	element = ((OrganizationCategoryXmlPersister)persister).persist((OrganizationCategory) obj, doc);
        }
        else
        {
        	persister = CourseCategoryXmlPersister.Default.getInstance();        
        	element = ((CourseCategoryXmlPersister)persister).persist((CourseCategory) obj, doc);
        }
        doc.appendChild(element);
        String tmp = null;
        try
        {
            tmp = XmlUtil.createEncodedStringFromDoc(doc, false, "UTF-8");
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
        return tmp;
    }
    
    /**
     * Concatenates each category's own encoded document inside one enterprise element. An empty
     * list yields just the opening and closing tags.
     */
    protected static String convertToString(List<? extends AdminCategory> list)
    throws PersistenceException
    {
        StringBuilder sb = new StringBuilder();
        // This unchecked cast works because the elements are only read as AdminCategory.
        Iterator<AdminCategory> iter = (Iterator<AdminCategory>)list.iterator();
        sb.append("<enterprise>");
        while(iter.hasNext())
        {
            sb.append(convertToString(iter.next()));
        }
        sb.append("</enterprise>");
        return sb.toString();
    }

}
