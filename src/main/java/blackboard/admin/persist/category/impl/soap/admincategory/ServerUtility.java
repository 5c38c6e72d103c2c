/*
 * Receives admin categories as a text feed, parses them into category objects, and hands them to
 * the organization or course category persister or loader. The runtime type of the first parsed
 * object picks which side handles the whole request. Most write methods return a serialized list
 * of the categories' external id strings, in feed order. The session methods open and close
 * snapshot sessions on a persister found by type name. The four-argument save takes a session id,
 * such as one returned by createSession, and returns serialized Results.
 */
package blackboard.admin.persist.category.impl.soap.admincategory;

import blackboard.admin.data.category.AdminCategory;
import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.persist.category.CourseCategoryLoader;
import blackboard.admin.persist.category.CourseCategoryPersister;
import blackboard.admin.persist.category.OrganizationCategoryLoader;
import blackboard.admin.persist.category.OrganizationCategoryPersister;
import blackboard.admin.persist.impl.soap.IServerUtility;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.admin.snapshot.authority.RuntimeAuthority;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.SnapshotPersister;
import blackboard.admin.snapshot.persist.impl.RemoteResults;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.persistence.PersistenceServiceFactory;
import blackboard.util.ObjectSerializer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

@Deprecated
public class ServerUtility implements IServerUtility
{
    /**
     * Attribute key under which the session-based save attaches the list of external id strings to
     * the returned Results.
     */
    public static final String ID_LIST = "admincategory.id.list";
    
	/**
	 * Parses the feed, inserts each category and returns the serialized id list. Every element is
	 * cast to the first element's type, so the feed must not mix organization and course
	 * categories.
	 */
	public static String insert(String obj)
    throws PersistenceException, ConstraintViolationException, ValidationException
    {
        List<? extends AdminCategory> list = unMarshallObjects(obj);
        // An empty feed yields an empty string, not a serialized empty list, so callers must
        // handle both shapes.
        if(list.isEmpty()) return "";
        ArrayList<String> aList = new ArrayList<String>(list.size());
        Object pObj = list.get(0);
        if(pObj instanceof OrganizationCategory)
        {
        	// The organization persister is looked up by name through the database persistence
        	// manager, while the course side uses the Default singleton.
        	OrganizationCategoryPersister p = (OrganizationCategoryPersister)ServerUtility.getPersister("OrganizationCategoryPersister");
        	Iterator<OrganizationCategory> iter = (Iterator<OrganizationCategory>)list.iterator();
        	while(iter.hasNext())
        	{
        		OrganizationCategory tmp = iter.next();        
        		p.insert(tmp);
        		// The id is read only after insert returns, so it is the id the category holds
        		// once persisted.
        		aList.add(tmp.getId().toExternalString());
        	}
        }
        else
        {
        	CourseCategoryPersister p = CourseCategoryPersister.Default.getInstance();
        	Iterator<CourseCategory> iter = (Iterator<CourseCategory>)list.iterator();
        	while(iter.hasNext())
        	{
        		CourseCategory tmp = iter.next();
        		p.insert(tmp);
        		aList.add(tmp.getId().toExternalString());
        	}
        }        
        return ObjectSerializer.serializeObject(aList);
    }
    
	/**
	 * Same flow as insert but calls update on each category, with the same empty-feed and
	 * single-type rules.
	 */
	public static String update(String obj)
    throws PersistenceException, ValidationException
    {
        List<? extends AdminCategory> list = unMarshallObjects(obj);
        if(list.isEmpty()) return "";
        ArrayList<String> aList = new ArrayList<String>(list.size());
        Object pObj = list.get(0);
        if(pObj instanceof OrganizationCategory)
        {
        	OrganizationCategoryPersister p = (OrganizationCategoryPersister)ServerUtility.getPersister("OrganizationCategoryPersister");
        	Iterator<OrganizationCategory> iter = (Iterator<OrganizationCategory>)list.iterator();
        	while(iter.hasNext())
        	{
        		OrganizationCategory tmp = iter.next();        
        		p.update(tmp);
        		// Ids are collected one per category as each update succeeds, so an exception part
        		// way through discards the ids gathered so far.
        		aList.add(tmp.getId().toExternalString());
        	}
        }
        else
        {
        	CourseCategoryPersister p = CourseCategoryPersister.Default.getInstance();
        	Iterator<CourseCategory> iter = (Iterator<CourseCategory>)list.iterator();
        	while(iter.hasNext())
        	{
        		CourseCategory tmp = iter.next();
        		p.update(tmp);
        		aList.add(tmp.getId().toExternalString());
        	}
        }        
        return ObjectSerializer.serializeObject(aList);
    }
	
	/**
	 * Same flow as insert but calls save on each category, returning the serialized external ids
	 * in feed order.
	 */
	public static String save(String obj)
    throws PersistenceException, ValidationException
    {
        List<? extends AdminCategory> list = unMarshallObjects(obj);
        if(list.isEmpty()) return "";
        ArrayList<String> aList = new ArrayList<String>(list.size());
        Object pObj = list.get(0);
        if(pObj instanceof OrganizationCategory)
        {
        	OrganizationCategoryPersister p = (OrganizationCategoryPersister)ServerUtility.getPersister("OrganizationCategoryPersister");
        	Iterator<OrganizationCategory> iter = (Iterator<OrganizationCategory>)list.iterator();
        	while(iter.hasNext())
        	{
        		OrganizationCategory tmp = iter.next();        
        		p.save(tmp);
        		aList.add(tmp.getId().toExternalString());
        	}
        }
        else
        {
        	CourseCategoryPersister p = CourseCategoryPersister.Default.getInstance();
        	Iterator<CourseCategory> iter = (Iterator<CourseCategory>)list.iterator();
        	while(iter.hasNext())
        	{
        		CourseCategory tmp = iter.next();
        		p.save(tmp);
        		aList.add(tmp.getId().toExternalString());
        	}
        }        
        return ObjectSerializer.serializeObject(aList);
    }
    
    /**
     * Batch save within a snapshot session. The properties string is deserialized with
     * SETTINGS_FILTER and passed to the parser. Unlike the one-argument save there is no empty
     * check, so an empty feed makes list.get(0) throw IndexOutOfBoundsException.
     */
    public static String save(String obj, String session, String strProps) throws PersistenceException
    {
        Properties props = (Properties)ObjectSerializer.deSerializeObject(strProps, SETTINGS_FILTER);    
        List<? extends AdminCategory> list = unMarshallObjects(props, obj);
        Object pObj = list.get(0);
        Results results = null;
        
        if(pObj instanceof OrganizationCategory)
        {
        	OrganizationCategoryPersister p = (OrganizationCategoryPersister)ServerUtility.getPersister("OrganizationCategoryPersister");
        	results = p.save((List<OrganizationCategory>)list, session);
        }
        else
        {
        	CourseCategoryPersister p = CourseCategoryPersister.Default.getInstance();
        	results = p.save((List<CourseCategory>)list, session);
        }
        
        // The ids are gathered after the batch save, so they reflect the categories as the
        // persister left them.
        Iterator<AdminCategory> iter = (Iterator<AdminCategory>)list.iterator();
        ArrayList<String> aList = new ArrayList<String>(list.size());
        while(iter.hasNext())
        {
            AdminCategory tmp = iter.next();
            aList.add(tmp.getId().toExternalString());
        }
        ((RemoteResults)results).setAttribute(ID_LIST, aList);
        return ObjectSerializer.serializeObject(results);
    }
    
	/**
	 * Removes only the first parsed category; any further categories in the feed are ignored. An
	 * empty feed throws IndexOutOfBoundsException at get(0).
	 */
	public static void remove(String obj)
	throws PersistenceException, ValidationException
	{
        List<? extends AdminCategory> list = unMarshallObjects(obj);
        Object pObj = list.get(0);
        
		if(pObj instanceof OrganizationCategory)
        {
        	OrganizationCategoryPersister p = (OrganizationCategoryPersister)ServerUtility.getPersister("OrganizationCategoryPersister");
	        p.remove((OrganizationCategory)pObj);
        }
        else
        {
        	CourseCategoryPersister p = CourseCategoryPersister.Default.getInstance();
	        p.remove((CourseCategory)pObj);
        }
	}
	
	/**
	 * Removes the whole parsed list in one persister call and returns that call's result
	 * serialized. The first element's type decides the persister, as in the other write methods.
	 */
	public static String removeList(String obj) throws PersistenceException
    {
		List<? extends AdminCategory> list = unMarshallObjects(obj);
	    Object pObj = list.get(0);
	    
		if(pObj instanceof OrganizationCategory)
	    {
	    	OrganizationCategoryPersister p = (OrganizationCategoryPersister)ServerUtility.getPersister("OrganizationCategoryPersister");
	        return ObjectSerializer.serializeObject(p.remove((List<OrganizationCategory>)list));
	    }
	    else
	    {
	    	CourseCategoryPersister p = CourseCategoryPersister.Default.getInstance();
	        return ObjectSerializer.serializeObject(p.remove((List<CourseCategory>)list));
	    }        
    }
	
    public static String createSession(String dataSourceBatchUid, String persisterType)
    throws PersistenceException
    {
        // Returns the new session id produced by the persister named by persisterType.
        return getPersister(persisterType).createSession(dataSourceBatchUid);
    }
    
    public static void createSession(String dataSourceBatchUid, String persisterType, String sessionId) 
    throws PersistenceException
    {
    	// Variant that registers a session under an id chosen by the caller instead of returning a
    	// generated one.
    	getPersister(persisterType).createSession(dataSourceBatchUid, sessionId);
    }
    
    public static void closeSession(String strSessionId, String persisterType) 
    throws PersistenceException
    {		    	
    	// The session is closed on the persister named by persisterType, which should be the same
    	// persister the session was created on.
    	SnapshotPersister p = getPersister(persisterType);
        p.closeSession(strSessionId);
    }
        
    public static String load(String batchUid, String loaderType)
    throws PersistenceException, KeyNotFoundException
    {
        AdminCategory obj = null;
        
        // Any loaderType other than the exact string "OrganizationCategoryLoader", including
        // misspellings, falls through to the course loader. A null loaderType throws
        // NullPointerException.
        if(loaderType.equals("OrganizationCategoryLoader"))
        {
        	OrganizationCategoryLoader oLoader = OrganizationCategoryLoader.Default.getInstance();
        	obj = oLoader.load(batchUid);
        }
        else
        {
        	CourseCategoryLoader cLoader = CourseCategoryLoader.Default.getInstance();
        	obj = cLoader.load(batchUid);
        }
        
        return ClientUtility.convertToString(obj);
    }
    
	/**
	 * Uses the first parsed category as a template and returns the loader's matching categories,
	 * serialized. The parsed list variable is replaced by the loader's result before conversion.
	 */
	public static String loadByTemplate(String template)
	throws PersistenceException 
	{
		List<? extends AdminCategory> list = unMarshallObjects(template);

	    if (list.isEmpty()) return "";
	    AdminCategory pObj = list.get(0);
	    
	    if(pObj instanceof OrganizationCategory)
	    {
	    	OrganizationCategoryLoader oLoader = OrganizationCategoryLoader.Default.getInstance();
        	list = oLoader.load((OrganizationCategory)pObj);
	    }
	    else
	    {
	    	CourseCategoryLoader cLoader = CourseCategoryLoader.Default.getInstance();
        	list = cLoader.load((CourseCategory)pObj);
	    }
		
		return ClientUtility.convertToString(list);
	}
    
    	private static SnapshotPersister getPersister(String type) throws PersistenceException
    	{
    		// The name must match a persister registered with the database persistence manager,
    		// and that persister must be a SnapshotPersister or the cast fails.
    		return (SnapshotPersister)PersistenceServiceFactory.getInstance()
                                        						   .getDbPersistenceManager()
                                        						   .getPersister(type);
	   }
	  
	   public static List<? extends AdminCategory> unMarshallObjects(String src)
			   throws PersistenceException
	   {
		   // Parses with null properties; only the session-based save supplies settings.
		   return unMarshallObjects(null, src);
	   }
	   public static List<? extends AdminCategory > unMarshallObjects(Properties props, String src)
			   throws PersistenceException
	   {
		   try
		   {
			   // The feed text is read through a StringReader in MANUAL operation, and execute
			   // must run before getObjectList yields the parsed categories.
			   RuntimeAuthority ra = new RuntimeAuthority(props, new StringReader(src), Authority.Operation.MANUAL);
			   ra.execute();
			   return (List<? extends AdminCategory>)ra.getObjectList();
		   }
		   catch (Exception exc)
		   {
			   // Every failure, including parse errors and runtime exceptions from the authority,
			   // is wrapped as a PersistenceException, so callers see one checked type.
			   throw new PersistenceException(exc);
		   }
		}
}
