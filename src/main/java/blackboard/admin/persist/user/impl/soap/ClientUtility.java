/*
 * Records a pending remote call for Person data instead of making it. Each operation method stores
 * a method name that matches a static method of ServerUtility, and it replaces the argument vector
 * with what that method expects, such as Person XML, session ids or serialized Authority settings.
 * The caller then reads getMethodName and getArguments to send the call under the namespace from
 * getObjectNameSpace. One instance keeps only the last call, so the getters must be read before
 * the next operation method clears and refills the same vector.
 */
package blackboard.admin.persist.user.impl.soap;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.impl.soap.IClientUtility;
import blackboard.admin.persist.user.PersonXmlPersister;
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
 * Web service client utility for retrieving {@code blackboard.admin.data.user.Person Person} objects from remote systems. 
 * @see blackboard.admin.data.user.Person Person
 * @see blackboard.admin.persist.user.PersonXmlPersister PersonXmlPersister
 */
@Deprecated
public class ClientUtility implements IClientUtility
{

  private static final String SOAP_URN = "PersonServerUtility";

  /**
   * Method names sent to the server; each equals the name of a static method on ServerUtility, so
   * renaming one breaks the match.
   */
  private static final String SAVE = "save";
  private static final String INSERT = "insert";
  private static final String UPDATE = "update";
  private static final String REMOVE = "remove";
  private static final String REMOVE_LIST = "removeList";
  private static final String CREATE_SESSION = "createSession";

  private static final String CLOSE_SESSION = "closeSession";

  private static final String LOAD = "load";
  private static final String LOAD_BY_TEMPLATE = "loadByTemplate";

  private static final String CONVERT = "convert";

  private String _sMethod;
  /**
   * Created once and cleared by each operation method rather than replaced, so a vector already
   * handed out by getArguments changes on the next call.
   */
  private final Vector<String> _vArgs;
  
  {

    _vArgs = new Vector<String>(); 
  }

  public String getObjectNameSpace()
  {
    return SOAP_URN;
  }


  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#insert(blackboard.admin.data.user.Person)
   * @throws PersistenceException as specified in @throws if an error occurs during insert
   */
  public void insert(Person obj)
      throws PersistenceException
  {
    // The server's insert unmarshalls this one XML argument into a list, inserts each Person and
    // returns their external ids serialized.
    _sMethod = INSERT;
    _vArgs.removeAllElements();
    //There will only be one object in our list
    _vArgs.add(convertToString(obj));
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#update(blackboard.admin.data.user.Person)
   */
  public void update(Person obj)
      throws PersistenceException
  {
    _sMethod = UPDATE;
    _vArgs.removeAllElements();
    //There will only be one object in our list
    _vArgs.add(convertToString(obj));
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#save(blackboard.admin.data.user.Person)
   */
  public void save(Person obj)
      throws PersistenceException
  {
    _sMethod = SAVE;
    _vArgs.removeAllElements();
    //There will only be one object in our list
    _vArgs.add(convertToString(obj));
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#save(blackboard.admin.data.user.Person, String)
   */
  public void save(IAdminObject obj,String sessionId)
      throws PersistenceException
  {
    // Casts to Person, so any other IAdminObject fails with ClassCastException before anything is
    // recorded.
    save((Person)obj, sessionId);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#convert(blackboard.admin.data.user.Person)
   */
  public void convert(Person obj)
      throws PersistenceException
  {
    _sMethod = CONVERT;
    _vArgs.removeAllElements();
    //There will only be one object in our list
    _vArgs.add(convertToString(obj));
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#save(blackboard.admin.data.user.Person,
   *      java.lang.String)
   */
  public void save(Person obj, String sessionId)
      throws PersistenceException
  {
    // Sends three arguments in the order the server's save(obj, session, strProps) reads them:
    // Person XML, session id, then the serialized settings it deserializes into Properties.
    _sMethod = SAVE;
    _vArgs.removeAllElements();
    //There will only be one object in our list
    _vArgs.add(convertToString(obj));
    _vArgs.add(sessionId);
    // Unlike the list variants, this serializes the settings without first setting
    // encrypt.password to N.
    _vArgs.add(ObjectSerializer.serializeObject(Authority.getSettings()));
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#save(java.util.List)
   */
  public void save(List<Person> list)
      throws PersistenceException
  {
    _sMethod = SAVE;
    _vArgs.removeAllElements();
    // The whole list travels as one enterprise-wrapped XML string, which the server unmarshalls
    // back into Persons and saves one by one.
    _vArgs.add(convertToString(list));
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#save(java.util.List,java.lang.String)
   */
  public void save(List<Person> list, String session)
      throws PersistenceException
  {
    _sMethod = SAVE;
    _vArgs.removeAllElements();
    _vArgs.add(convertToString(list));
    _vArgs.add(session);
    // Set before serialization so the value is inside the third argument that the server turns
    // back into Properties.
    Authority.getSettings().setProperty("encrypt.password", "N");
    _vArgs.add(ObjectSerializer.serializeObject(Authority.getSettings()));
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#convert(java.util.List)
   */
  public void convert(List<Person> list)
      throws PersistenceException
  {
    _sMethod = CONVERT;
    _vArgs.removeAllElements();
    _vArgs.add(convertToString(list));

    Authority.getSettings().setProperty("encrypt.password", "N");
    _vArgs.add(ObjectSerializer.serializeObject(Authority.getSettings()));
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#remove(blackboard.admin.data.user.Person)
   */
  public void remove(Person obj)
      throws PersistenceException
  {
    // The server's remove reads only the first Person unmarshalled from this argument.
    _sMethod = REMOVE;
    _vArgs.removeAllElements();
    //There will only be one object in our list
    _vArgs.add(convertToString(obj));
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#remove(java.util.List)
   */
  public void remove(List<Person> list)
      throws PersistenceException
  {
    // Uses removeList rather than remove so the server removes every Person in the list and
    // returns the serialized result.
    _sMethod = REMOVE_LIST;
    _vArgs.removeAllElements();
    _vArgs.add(convertToString(list));
  }


  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#createSession(java.lang.String)
   */
  public void createSession(String dataSourceBatchUid)
  {
    _sMethod = CREATE_SESSION;
    _vArgs.removeAllElements();
    // The server creates a session for this data source batch uid and returns its id as the call's
    // result.
    _vArgs.add(dataSourceBatchUid);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#createSession(java.lang.String, java.lang.String)
   */
  public void createSession(String dataSourceBatchUid, String session)
  {
    _sMethod = CREATE_SESSION;
    _vArgs.removeAllElements();
    _vArgs.add(dataSourceBatchUid);
    _vArgs.add(session);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#closeSession(java.lang.String)
   */
  public void closeSession(String strSessionId)
  {
    _sMethod = CLOSE_SESSION;
    _vArgs.removeAllElements();
    _vArgs.add(strSessionId);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#load(java.lang.String)
   */
  public void load(String batchUid)
  {
    _sMethod = LOAD;
    _vArgs.removeAllElements();
    // The batch uid is sent as plain text, not XML; the server loads that Person and returns it as
    // XML built by convertToString.
    _vArgs.add(batchUid);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#load(blackboard.admin.data.user.Person)
   */
  public void load(Person template)
      throws PersistenceException
  {
    // The server uses only the first Person unmarshalled from this template. It returns an empty
    // string when there is none, and otherwise the matching Persons in the enterprise-wrapped list
    // format.
    _sMethod = LOAD_BY_TEMPLATE;
    _vArgs.removeAllElements();
    //There will only be one object in our list
    _vArgs.add(convertToString(template));
  }


  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#getMethodName()
   */
  public String getMethodName()
  {
    return _sMethod;
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IClientUtility#getArguments()
   */
  public Vector<String> getArguments()
  {
    return _vArgs;
  }

  /**
   * Renders one Person as a standalone UTF-8 XML string. A fresh DOM document is built,
   * PersonXmlPersister turns the Person into an element, and that element becomes the document
   * root before encoding. Failures while building or encoding the document are wrapped in
   * PersistenceException; exceptions from persist are not caught here.
   */
  protected static String convertToString(Person obj)
      throws PersistenceException
  {
    PersonXmlPersister persist = PersonXmlPersister.Default.getInstance();
    Document doc;

    try
    {
      doc = XmlUtil.buildDocument();
    }
    catch (Exception e)
    {
      throw new PersistenceException(e);
    }

    Element element = persist.persist(obj, doc);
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
   * Concatenates each Person's XML inside one enterprise element: two Persons give "<enterprise>"
   * + xml1 + xml2 + "</enterprise>", and an empty list gives "<enterprise></enterprise>".
   * ServerUtility.loadByTemplate returns its results in this same format.
   */
  protected static String convertToString(List<Person> list)
      throws PersistenceException
  {
    final StringBuilder sb = new StringBuilder();

    final Iterator<Person> iter = list.iterator();

    sb.append("<enterprise>");
    while (iter.hasNext())
    {
      String tmp = convertToString(iter.next());
      sb.append(tmp);
    }
    sb.append("</enterprise>");
    return sb.toString();
  }
}
