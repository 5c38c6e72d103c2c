package blackboard.admin.persist.user;

import blackboard.admin.data.user.Person;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Persister for serializing {@link Person} objects to XML.
 */
@PublicAPI
public interface PersonXmlPersister extends Persister
{
  /**
   * Persister type
   */
  public static final String TYPE = "PersonXmlPersister";

  /**
   * Serialize a {@link Person} to an XML DOM node
   * 
   * @param person
   *            The Person to serialize
   * @param doc
   *            The target XML document
   * @return The person's XML representation
   */
  public Element persist(Person person, Document doc);

  /**
   * Default XML persister
   */
  public final static class Default
  {
    /**
     * Gets the default XML persister for {@code Person}s.
     * 
     * @return The <code>PersonXmlPersister</code>
     * @throws PersistenceException
     */
    public static PersonXmlPersister getInstance() throws PersistenceException
    {
      // The XML persistence manager is used here, so the persister only builds DOM elements.
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getXmlPersistenceManager();
      // The cast requires the registered object to implement PersonXmlPersister.
      return (PersonXmlPersister) pm.getPersister(TYPE);
    }
  }
}
