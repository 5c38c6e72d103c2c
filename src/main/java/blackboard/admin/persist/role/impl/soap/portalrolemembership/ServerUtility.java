package blackboard.admin.persist.role.impl.soap.portalrolemembership;

import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.persist.impl.soap.IServerUtility;
import blackboard.admin.persist.role.PortalRoleMembershipLoader;
import blackboard.admin.persist.role.PortalRoleMembershipPersister;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.admin.snapshot.authority.RuntimeAuthority;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.RemoteResults;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.util.ObjectSerializer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Portal role membership server side SOAP utility class.
 * 
 * This class should NOT be used!
 * 
 */
@Deprecated
public class ServerUtility implements IServerUtility
{
  /**
   * The key that store a list of ids for the result object.
   */
  public static final String ID_LIST = "portalrolemembership.id.list";

  /**
   * Persist portal role memberships to the database.
   * 
   * @param obj
   *          A XML formated string.
   * @return A serialized arrayList of primary keys created.
   * @throws PersistenceException
   *           Insert failed for some reason.
   * @throws ConstraintViolationException
   *           insert/update violates datbase constraint.
   * @throws ValidationException
   *           If the object's data is invalid for inserting.
   */
  public static String insert(String obj) throws PersistenceException,
      ConstraintViolationException, ValidationException
  {
    // Get the instance of the persister
    PortalRoleMembershipPersister p = (PortalRoleMembershipPersister) getPersister();

    // Parse object into a list
    List<PortalRoleMembership> list = unMarshallObjects(obj);
    Iterator<PortalRoleMembership> iter = list.iterator();
    ArrayList<String> aList = new ArrayList<String>(list.size());

    PortalRoleMembership tmp;
    while (iter.hasNext())
    {
      // Insert and add new ID to array
      tmp = iter.next();
      p.insert(tmp);
      aList.add(tmp.getId().toExternalString());
    }

    // Return id's created
    return ObjectSerializer.serializeObject(aList);
  }

  /**
   * Update portal role memberships in the database.
   * 
   * @param obj
   *          A XML formated string.
   * @return A serialized arrayList of primary keys updated.
   * @throws PersistenceException
   *           Update failed for some reason.
   * @throws ConstraintViolationException
   *           insert/update violates datbase constraint.
   * @throws ValidationException
   *           If the object's data is invalid for updating.
   */
  public static String update(String obj) throws PersistenceException,
      ConstraintViolationException, ValidationException
  {
    ArrayList<String> aList;
    // Get the instance of the persister
    PortalRoleMembershipPersister p = (PortalRoleMembershipPersister) getPersister();

    // Parse object into a list
    List<PortalRoleMembership> list = unMarshallObjects(obj);
    aList = new ArrayList<String>(list.size());
    PortalRoleMembership tmp;
    Iterator<PortalRoleMembership> iter = list.iterator();
    while (iter.hasNext())
    {
      // Update and add ID to array
      tmp = iter.next();
      p.update(tmp);
      aList.add(tmp.getId().toExternalString());
    }

    // Return id's updated
    return ObjectSerializer.serializeObject(aList);
  }

  /**
   * Persist an object to the database or update data in an existing object. This
   * could be either an insert or an update.
   * 
   * @param obj
   *          The XML object to persist
   * @return A serialized arrayList of primary keys saved.
   * @throws PersistenceException
   *           Save failed for some reason.
   * @throws ConstraintViolationException
   *           save, insert or update violates datbase constraint.
   * @throws ValidationException
   *           If the object's data is invalid for saving.
   */
  public static String save(String obj) throws PersistenceException,
      ConstraintViolationException, ValidationException
  {
    // Get the instance of the persister
    PortalRoleMembershipPersister p = (PortalRoleMembershipPersister) getPersister();

    // Parse object into a list
    List<PortalRoleMembership> list = unMarshallObjects(obj);
    ArrayList<String> aList = new ArrayList<String>(list.size());
    Iterator<PortalRoleMembership> iter = list.iterator();
    PortalRoleMembership tmp;
    while (iter.hasNext())
    {
      // Save and add ID to array
      tmp = iter.next();
      p.save(tmp);
      aList.add(tmp.getId().toExternalString());
    }

    // Return id's saved
    return ObjectSerializer.serializeObject(aList);
  }

  /**
   * Persist objects to the database as part of a session. This could be either
   * an insert or update.
   * 
   * @param obj
   *          A XML formated string.
   * @param session
   *          The session identifier.
   * @param strProps
   *          A serialized java.util.Properties class
   * @return A serialized Results object.
   * @throws PersistenceException
   *           Saving failed for some reason.
   */
  public static String save(String obj, String session, String strProps)
      throws PersistenceException
  {
    // Get the instance of the persister
    PortalRoleMembershipPersister p = (PortalRoleMembershipPersister) getPersister();

    // Parse the settings object and object
    Properties props = (Properties) ObjectSerializer.deSerializeObject(strProps, SETTINGS_FILTER);

    List<PortalRoleMembership> list = unMarshallObjects(props, obj);
    Results results = p.save(list, session);

    // Add attached object's ids; an empty string marks an object without a valid id
    Iterator<PortalRoleMembership> iter = list.iterator();
    ArrayList<String> aList = new ArrayList<String>(list.size());
    PortalRoleMembership tmp;
    while (iter.hasNext())
    {
      tmp = iter.next();
      if (Id.isValidPkId(tmp.getId()))
      {
        aList.add(tmp.getId().toExternalString());
      }
      else
      {
        aList.add("");
      }
    }
    ((RemoteResults) results).setAttribute(ID_LIST, aList);

    // Return the results
    return ObjectSerializer.serializeObject(results);
  }

  /**
   * Removes a portal role membership from the database.
   * 
   * @param obj
   *          The portal role membership to remove, as XML.
   * @throws PersistenceException
   *           If a database error occurs.
   * @throws ValidationException
   *           If the object's data is invalid for removing.
   */
  public static void remove(String obj) throws PersistenceException,
      ValidationException
  {
    // Get the instance of the persister
    PortalRoleMembershipPersister p = (PortalRoleMembershipPersister) getPersister();

    // Parse basis into a list
    List<PortalRoleMembership> list = unMarshallObjects(obj);
    PortalRoleMembership person = list.get(0);

    // Remove the object
    p.remove(person);
  }

  /**
   * Removes a list of portal role memberships from the database.
   * 
   * @param obj
   *          The portal role memberships to remove, as XML.
   * @return The serialized result of the removal.
   * @throws PersistenceException
   *           If a database error occurs.
   */
  public static String removeList(String obj) throws PersistenceException
  {
    // Get the instance of the persister
    PortalRoleMembershipPersister p = (PortalRoleMembershipPersister) getPersister();

    // Parse basis into a list
    List<PortalRoleMembership> list = unMarshallObjects(obj);

    // Remove the objects
    return ObjectSerializer.serializeObject(p.remove(list));
  }
  /**
   * Create an import session for the data source.
   * 
   * @param dataSourceBatchUid
   *         The batch_uid of the data source.
   * @return The session identifier.
   * @throws PersistenceException
   *           Creating a session failed for some reason.
   */
  public static String createSession(String dataSourceBatchUid) throws PersistenceException
  {
    // Get the instance of the persister
    PortalRoleMembershipPersister p = (PortalRoleMembershipPersister) getPersister();
    return p.createSession(dataSourceBatchUid);
  }

  /**
   * Create an import session for caching.
   * 
   * @param dataSourceBatchUid
   *         The batch_uid of the data source.
   * @param sessionId
   *          The session identifier.
   * @throws PersistenceException
   *           Creating a session failed for some reason.
   */
  public static void createSession(String dataSourceBatchUid, String sessionId) throws PersistenceException
  {
    // Get the instance of the persister
    PortalRoleMembershipPersister p = (PortalRoleMembershipPersister) getPersister();
    p.createSession(dataSourceBatchUid, sessionId);
  }

  /**
   * Close an session
   * 
   * @param strSessionId
   *          A session identifier
   * @throws PersistenceException
   *           Closing a session fails for some reason.
   */
  public static void closeSession(String strSessionId) throws PersistenceException
  {
    // Get the instance of the persister
    PortalRoleMembershipPersister p = (PortalRoleMembershipPersister) getPersister();
    p.closeSession(strSessionId);
  }

  /**
   * Loads a portal role membership from the database using batch uids as keys.
   * 
   * @param personBatchUid
   *          The batch_uid key for the user record
   * @param roleBatchUid
   *          The batch_uid key for the portal role record
   * @return The loaded person role as XML.
   * @throws PersistenceException
   *           A database error occurs.
   * @throws KeyNotFoundException
   *           If there is no membership for the given batch uids.
   */
  public static String load(String personBatchUid, String roleBatchUid) throws PersistenceException,
      KeyNotFoundException
  {
    // Get the instance of the loader
    PortalRoleMembershipLoader l = (PortalRoleMembershipLoader) getLoader();

    // Load the object
    PortalRoleMembership personrole =
        l.load(personBatchUid, roleBatchUid);
    return ClientUtility.convertToString(personrole);
  }

  /**
   * Loads portal role memberships from the database using a template.
   * 
   * @param template
   *          The portal role membership template.
   * @return The loaded memberships listed as a xml string.
   * @throws PersistenceException
   *           A database error occurs.
   */
  public static String loadByTemplate(String template)
      throws PersistenceException
  {
    // Get the instance of the loader
    PortalRoleMembershipLoader l = (PortalRoleMembershipLoader) getLoader();

    // Parse template into a list
    List<PortalRoleMembership> list = unMarshallObjects(template);

    // Load the object
    if (list.size() == 0)
    {
      return "";
    }
    list = l.load(list.get(0));
    return ClientUtility.convertToString(list);
  }

  /**
   * Get a shared instance of the portal role membership persister.
   * 
   * @return An instance of a portal role membership persister.
   * @throws PersistenceException
   *           if unable to get the persister.
   */
  private static Persister getPersister() throws PersistenceException
  {
    return PortalRoleMembershipPersister.Default.getInstance();
  }

  /**
   * Get a shared instance of the portal role membership loader.
   * 
   * @return An instance of a portal role membership loader.
   * @throws PersistenceException
   *           if unable to get the loader.
   */
  private static Loader getLoader() throws PersistenceException
  {
    return PortalRoleMembershipLoader.Default.getInstance();
  }

  /**
   * Unmarshall a set of xml objects.
   * 
   * @param props
   *          the settings
   * @param src
   *          an XML source document.
   * @return list of portal role membership objects.
   * @throws PersistenceException
   *           If a problem occurs.
   */
  public static List<PortalRoleMembership> unMarshallObjects(Properties props, String src) throws PersistenceException
  {
    try
    {
      RuntimeAuthority ra = new RuntimeAuthority(props, new StringReader(src), Authority.Operation.MANUAL);
      ra.execute();
      return (List<PortalRoleMembership>) ra.getObjectList();
    }
    catch (Exception exc)
    {
      throw new PersistenceException(exc);
    }
  }

  /**
   * Unmarshall a set of xml objects.
   * 
   * @param src
   *          an XML source document.
   * @return list of portal role membership objects.
   * @throws PersistenceException
   *           If a problem occurs.
   */
  public static List<PortalRoleMembership> unMarshallObjects(String src) throws PersistenceException
  {
    return (unMarshallObjects(null, src));
  }
}
