package blackboard.admin.persist.user.impl.soap;

import blackboard.admin.data.user.Person;
import blackboard.admin.persist.impl.soap.IServerUtility;
import blackboard.admin.persist.user.PersonLoader;
import blackboard.admin.persist.user.PersonPersister;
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
import blackboard.persist.PersistenceRuntimeException;
import blackboard.persist.Persister;
import blackboard.util.ObjectSerializer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Server utility for persisting and retrieving Person objects from remote systems. This class should be called via
 * SOAP. {@see blackboard.admin.data.user.Person}
 */
@Deprecated
public class ServerUtility implements IServerUtility
{

  public static final String ID_LIST = "person.id.list";

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#insert(java.lang.String)
   */
  public static String insert(String obj)
      throws PersistenceException, ConstraintViolationException, ValidationException
  {
    final PersonPersister p = (PersonPersister)ServerUtility.getPersister();
    final List<Person> list = ServerUtility.unMarshallObjects(obj);

    final Iterator<Person> iter = list.iterator();

    final ArrayList<String> aList = new ArrayList<String>(list.size());

    while (iter.hasNext())
    {
      final Person tmp = iter.next();
      p.insert(tmp);
      aList.add(tmp.getId().toExternalString());
    }

    return ObjectSerializer.serializeObject(aList);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#update(java.lang.String)
   */
  public static String update(String obj)
      throws PersistenceException, ConstraintViolationException, ValidationException
  {
    final PersonPersister p = (PersonPersister)ServerUtility.getPersister();
    final List<Person> list = ServerUtility.unMarshallObjects(obj);

    final ArrayList<String> aList = new ArrayList<String>(list.size());
    final Iterator<Person> iter = list.iterator();
    while (iter.hasNext())
    {
      final Person tmp = iter.next();
      p.update(tmp);
      aList.add(tmp.getId().toExternalString());
    }

    return ObjectSerializer.serializeObject(aList);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#save(java.lang.String)
   */
  public static String save(String obj)
      throws PersistenceException, ConstraintViolationException, ValidationException
  {
    final PersonPersister p = (PersonPersister)ServerUtility.getPersister();
    final List<Person> list = ServerUtility.unMarshallObjects(obj);

    final ArrayList<String> aList = new ArrayList<String>(list.size());
    final Iterator<Person> iter = list.iterator();
    while (iter.hasNext())
    {
      final Person tmp = iter.next();
      p.save(tmp);
      aList.add(tmp.getId().toExternalString());
    }

    return ObjectSerializer.serializeObject(aList);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#convert(java.lang.String)
   */
  public static String convert(String obj)
      throws PersistenceException, ValidationException
  {
    throw new PersistenceRuntimeException("No longer supported.");
  }

  public static String convert(String obj, String strProps)
      throws PersistenceException, ValidationException
  {
    return ServerUtility.convert(obj);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#save(java.lang.String, java.lang.String,
   *      java.lang.String)
   */
  public static String save(String obj, String session, String strProps)
      throws PersistenceException
  {
    final PersonPersister p = (PersonPersister)ServerUtility.getPersister();
    final Properties props = (Properties)ObjectSerializer.deSerializeObject(strProps, SETTINGS_FILTER);
    final List<Person> list = ServerUtility.unMarshallObjects(props, obj);

    final Results results = p.save(list, session);
    final Iterator<Person> iter = list.iterator();
    final ArrayList<String> aList = new ArrayList<String>(list.size());
    while (iter.hasNext())
    {
      final Person tmp = iter.next();
      if (Id.isValidPkId(tmp.getId()))
      {
        aList.add(tmp.getId().toExternalString());
      }
      else
      {
        // If the object could not be saved, add an empty placeholder instead of its id.
        aList.add("");
      }
    }

    ((RemoteResults)results).setAttribute(ID_LIST, aList);

    return ObjectSerializer.serializeObject(results);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#remove(java.lang.String)
   */
  public static void remove(String obj)
      throws PersistenceException, ValidationException
  {
    final PersonPersister p = (PersonPersister)ServerUtility.getPersister();
    final List<Person> list = ServerUtility.unMarshallObjects(obj);

    // There will only be one object in the list
    final Person person = list.get(0);
    p.remove(person);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#removeList(java.lang.String)
   */
  public static String removeList(String obj)
      throws PersistenceException
  {
    final PersonPersister p = (PersonPersister)ServerUtility.getPersister();
    final List<Person> list = ServerUtility.unMarshallObjects(obj);

    return ObjectSerializer.serializeObject(p.remove(list));
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#createSession(java.lang.String)
   */
  public static String createSession(String dataSourceBatchUid)
      throws PersistenceException
  {
    final PersonPersister p = (PersonPersister)ServerUtility.getPersister();
    return p.createSession(dataSourceBatchUid);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#createSession(java.lang.String, java.lang.String)
   */
  public static void createSession(String dataSourceBatchUid, String sessionId)
      throws PersistenceException
  {
    final PersonPersister p = (PersonPersister)ServerUtility.getPersister();
    p.createSession(dataSourceBatchUid, sessionId);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#closeSession(java.lang.String)
   */
  public static void closeSession(String strSessionId)
      throws PersistenceException
  {
    final PersonPersister p = (PersonPersister)ServerUtility.getPersister();
    p.closeSession(strSessionId);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#load(java.lang.String)
   */
  public static String load(String batchUid)
      throws PersistenceException, KeyNotFoundException
  {
    final PersonLoader l = (PersonLoader)ServerUtility.getLoader();
    final Person person = l.load(batchUid);

    return ClientUtility.convertToString(person);
  }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.impl.soap.IServerUtility#loadByTemplate(java.lang.String)
   */
  public static String loadByTemplate(String template)
      throws PersistenceException
  {
    final PersonLoader l = (PersonLoader)ServerUtility.getLoader();
    List<Person> list = ServerUtility.unMarshallObjects(template);

    if (list.size() == 0)
    {
      return (""); // empty string will be returned
    }

    list = l.load(list.get(0));

    return ClientUtility.convertToString(list);
  }

  private static Persister getPersister()
      throws PersistenceException
  {
    return PersonPersister.Default.getInstance();
  }

  private static Loader getLoader()
      throws PersistenceException
  {
    return PersonLoader.Default.getInstance();
  }

  /**
   * Unmarshall objects passed in as strings to populate Java objects for the Person class. This method might return a
   * list containing multiple objects when passed just one.
   * 
   * @param props
   *          Properties used to configure the runtime authority.
   * @param src
   *          String of objects to be unmarshalled when we have to create a runtime authority
   * @return List possibly containing Person objects.
   * @throws PersistenceException
   *           if an error occurs during unmarshalling
   */
  public static List<Person> unMarshallObjects(Properties props, String src)
      throws PersistenceException
  {
    List<Person> list = null;

    try
    {
      final RuntimeAuthority ra = new RuntimeAuthority(props, new StringReader(src), Authority.Operation.MANUAL);
      ra.execute();
      list = (List<Person>)ra.getObjectList();
    }
    catch (final Exception exc)
    {
      throw new PersistenceException(exc);
    }

    return list;
  }

  /**
   * Unmarshall objects passed in as strings to populate Java objects for the Person class. This method might return a
   * list containing multiple objects when passed just one.
   * 
   * @param src
   *          string of objects to be unmarshalled
   * @return List possibly containing Person objects.
   * @throws PersistenceException
   *           if an error occurs during unmarshalling
   */
  public static List<Person> unMarshallObjects(String src)
      throws PersistenceException
  {
    return ServerUtility.unMarshallObjects(null, src);
  }
}
