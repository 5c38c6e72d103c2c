package blackboard.admin.persist.role.impl.soap.portalrolemembership;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.persist.impl.soap.IClientUtility;
import blackboard.admin.persist.role.PortalRoleMembershipXmlPersister;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.persist.PersistenceException;
import blackboard.util.ObjectSerializer;
import blackboard.xml.XmlUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Soap utility for XML portal role membership objects.
 * 
 * @deprecated
 */
@Deprecated
public class ClientUtility implements IClientUtility
{
  /**
   * URN for SOAP server.
   */
  private static final String SOAP_URN = "PortalRoleMembershipServerUtility";

  // /CLOVER:OFF

  /** Name of persistence method. */
  private static final String SAVE = "save";

  /** Name of persistence method. */
  private static final String INSERT = "insert";

  /** Name of persistence method. */
  private static final String UPDATE = "update";

  /** Name of persistence method. */
  private static final String REMOVE = "remove";

  /** Name of persistence method. */
  private static final String REMOVE_LIST = "removeList";

  /** Name of persistence method. */
  private static final String CREATE_SESSION = "createSession";

  /** Name of persistence method. */
  private static final String CLOSE_SESSION = "closeSession";

  /** Name of persistence method. */
  private static final String LOAD = "load";

  /** Name of persistence method. */
  private static final String LOAD_BY_TEMPLATE = "loadByTemplate";

  // /CLOVER:ON

  /**
   * The function to call.
   */
  private String _sMethod;

  /**
   * Function arguments.
   */
  private final Vector<String> _vArgs = new Vector<String>();

  //--- IClientUtility methods

  /**
   * Return the method namespace.
   * 
   * @return The SOAP URN of the server utility.
   */
  public String getObjectNameSpace()
  {
    // The server side answers under this URN, and every name stored in _sMethod must match one of
    // its public static methods, e.g. removeList.
    return SOAP_URN;
  }

  /**
   * Creates the client side arguments for inserting a portal role membership.
   * 
   * @param obj
   *          The portal role membership to insert.
   * @throws PersistenceException
   *           If a problem occurs
   */
  public void insert(PortalRoleMembership obj) throws PersistenceException
  {
    // Set method
    _sMethod = INSERT;

    // Set arguments
    _vArgs.removeAllElements();
    // Each builder clears the arguments first, so a reused instance sends only those of its last
    // call.
    _vArgs.add(ClientUtility.convertToString(obj));
  }

  /**
   * Creates the client side arguments for updating a portal role membership.
   * 
   * @param obj
   *          The portal role membership to update.
   * @throws PersistenceException
   *           If a problem occurs
   */
  public void update(PortalRoleMembership obj) throws PersistenceException
  {
    // Set method
    _sMethod = UPDATE;

    // Set arguments
    _vArgs.removeAllElements();
    _vArgs.add(ClientUtility.convertToString(obj));
  }

  /**
   * Creates the client side arguments for saving a portal role membership.
   * 
   * @param obj
   *          The portal role membership to save.
   * @throws PersistenceException
   *           If a problem occurs
   */
  public void save(PortalRoleMembership obj) throws PersistenceException
  {
    // Set method
    _sMethod = SAVE;

    // Set arguments
    _vArgs.removeAllElements();
    _vArgs.add(ClientUtility.convertToString(obj));
  }

  /**
   * Save the passed in object to the database.
   * 
   * @param obj
   *          An IAdminObject to save to the database
   * @param sessionId
   *          The session id.
   * @throws PersistenceException
   *           When an exception occurs persisting data
   */
  public void save(IAdminObject obj, String sessionId)
      throws PersistenceException
  {
    // Any object that is not a PortalRoleMembership fails here with a ClassCastException.
    save((PortalRoleMembership) obj, sessionId);
  }

  /**
   * Creates the client side arguments for saving a portal role membership.
   * 
   * @param obj
   *          The portal role membership to save.
   * @param sessionId
   *          The session.
   * @throws PersistenceException
   *           If a problem occurs
   */
  public void save(PortalRoleMembership obj, String sessionId)
      throws PersistenceException
  {
    // Set method
    _sMethod = SAVE;

    // Set arguments
    _vArgs.removeAllElements();
    // Order matters here: the server reads the XML, the session id, then the serialized settings,
    // in that order of parameters.
    _vArgs.add(ClientUtility.convertToString(obj));
    _vArgs.add(sessionId);
    // The settings are captured as a serialized string at this call, so later changes to them are
    // not sent.
    _vArgs.add(ObjectSerializer.serializeObject(Authority.getSettings()));
  }
  
  /**
   * Creates the client side arguments for saving portal role memberships.
   * 
   * @param list
   *          The portal role memberships to save.
   * @throws PersistenceException
   *           If a problem occurs
   */
  public void save(List<PortalRoleMembership> list) throws PersistenceException
  {
    // Set method
    _sMethod = SAVE;

    // Set arguments
    _vArgs.removeAllElements();
    _vArgs.add(ClientUtility.convertToString(list));
  }


  /**
   * Creates the client side arguments for saving portal role memberships.
   * 
   * @param list
   *          The portal role memberships to save.
   * @param sessionId
   *          The session.
   * @throws PersistenceException
   *           If a problem occurs
   */
  public void save(List<PortalRoleMembership> list, String sessionId) throws PersistenceException
  {
    // Set method
    _sMethod = SAVE;

    // Set arguments
    _vArgs.removeAllElements();
    _vArgs.add(ClientUtility.convertToString(list));
    _vArgs.add(sessionId);
    // Unlike the single-object save, this sets encrypt.password to N on the settings from
    // Authority before serializing them.
    Authority.getSettings().setProperty("encrypt.password", "N");
    _vArgs.add(ObjectSerializer.serializeObject(Authority.getSettings()));
  }

  /**
   * Creates the client side arguments for removing a portal role membership.
   * 
   * @param personrole
   *          The portal role membership to remove.
   * @throws PersistenceException
   *           If a problem occurs
   */
  public void remove(PortalRoleMembership personrole) throws PersistenceException
  {
    // Set method
    _sMethod = REMOVE;

    // Set arguments
    _vArgs.removeAllElements();
    _vArgs.add(ClientUtility.convertToString(personrole));
  }

  /**
   * Creates the client side arguments for removing portal role memberships.
   * 
   * @param list
   *          Portal role memberships to remove.
   * @throws PersistenceException
   *           If a problem occurs
   */
  public void remove(List<PortalRoleMembership> list)
  throws PersistenceException
  {
    // Set method
    _sMethod = REMOVE_LIST;

    // Set arguments
    _vArgs.removeAllElements();
    // This maps to removeList on the server, which removes every object, while the single remove
    // uses only the first.
    _vArgs.add(ClientUtility.convertToString(list));
  }
  
  /**
   * Creates the client side arguments for creating a session.
   * 
   * @param dataSourceBatchUid
   *          The data source's batch uid.
   */
  public void createSession(String dataSourceBatchUid)
  {
    // Set method
    _sMethod = CREATE_SESSION;

    // Set arguments
    _vArgs.removeAllElements();
    // One argument selects the server overload that returns a new session id.
    _vArgs.add(dataSourceBatchUid);
  }

  /**
   * Creates the client side arguments for creating a session.
   * 
   * @param dataSourceBatchUid
   *          The data source's batch uid.
   * @param session
   *          The session identifier.
   */
  public void createSession(String dataSourceBatchUid, String session)
  {
    // Set method
    _sMethod = CREATE_SESSION;

    // Set arguments
    _vArgs.removeAllElements();
    // With a session id given, the server overload returns nothing and uses that id.
    _vArgs.add(dataSourceBatchUid);
    _vArgs.add(session);
  }

  /**
   * Creates the client side arguments for closing a session.
   * 
   * @param strSessionId
   *          The session identifier.
   */
  public void closeSession(String strSessionId)
  {
    // Set method
    _sMethod = CLOSE_SESSION;

    // Set arguments
    _vArgs.removeAllElements();
    _vArgs.add(strSessionId);
  }

  /**
   * Creates the client side arguments for loading a portal role membership by
   * batch uids.
   * 
   * @param personBatchUid
   *          The batch_uid key for the user
   * @param roleBatchUid
   *          The batch_uid key for the portal role
   */
  public void load(String personBatchUid, String roleBatchUid)
  {
    // Set method
    _sMethod = LOAD;

    // Set arguments
    _vArgs.removeAllElements();
    // Person comes first, then role, matching the parameters of the server's load.
    _vArgs.add(personBatchUid);
    _vArgs.add(roleBatchUid);
  }

  /**
   * Creates the client side arguments for loading portal role memberships by
   * template.
   * 
   * @param template
   *          The portal role membership template to match criteria from.
   * @throws PersistenceException
   *           An exception that occurred during loading.
   */
  public void load(PortalRoleMembership template) throws PersistenceException
  {
    // Set method
    _sMethod = LOAD_BY_TEMPLATE;

    // Set arguments
    _vArgs.removeAllElements();
    // The server uses only the first object parsed from this XML as its template.
    _vArgs.add(ClientUtility.convertToString(template));
  }

  /**
   * The function to call.
   * 
   * @return The function to call.
   */
  public String getMethodName()
  {
    // The method name is null until one of the builders has been called.
    return _sMethod;
  }

  /**
   * The arguments to for function call.
   * 
   * @return The arguments to for function call.
   */
  public Vector<String> getArguments()
  {
    // This returns the live vector, and any later builder call on this instance changes it.
    return _vArgs;
  }

  //--- static methods

  /**
   * Convert a portal role membership object into an XML format.
   * 
   * @param obj
   *          The portal role membership to convert
   * @return The XML string that represents the object
   * @throws PersistenceException
   *           If an problem occurs
   */
  protected static String convertToString(PortalRoleMembership obj)
  throws PersistenceException
  {
    // Get instance of persister
    PortalRoleMembershipXmlPersister persist = PortalRoleMembershipXmlPersister.Default.getInstance();

    // Create document
    Document doc;
    try
    {
      // Any failure building the document or the string is wrapped in a PersistenceException.
      doc = XmlUtil.buildDocument();
    }
    catch (Exception e)
    {
      throw new PersistenceException(e);
    }

    // Add root element
    Element element = persist.persist(obj, doc);
    // The persister creates the root but does not attach it, and appending makes it the document
    // element.
    doc.appendChild(element);

    // Convert to string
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
   * Convert a list of portal role memberships into an XML format.
   * 
   * @param list
   *          List of portal role memberships to convert
   * @return The XML string that represents the objects
   * @throws PersistenceException
   *           If an problem occurs
   */
  protected static String convertToString(List<PortalRoleMembership> list) throws PersistenceException
  {
    StringBuilder sb = new StringBuilder();
    // A null list throws a NullPointerException.
    Iterator<PortalRoleMembership> iter = list.iterator();
    sb.append("<enterprise>");
    while (iter.hasNext())
    {
      // Each member is serialized separately and concatenated inside one enterprise root, e.g. two
      // memberships give <enterprise> + xml1 + xml2 + </enterprise>, and an empty list gives
      // <enterprise></enterprise>.
      sb.append(convertToString(iter.next()));
    }
    sb.append("</enterprise>");
    return sb.toString();
  }

}
