package blackboard.admin.persist.user;

import blackboard.admin.data.user.ObserverAssociation;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Persister for {@link ObserverAssociation} objects
 */
@PublicAPI
public interface ObserverAssociationXmlPersister extends Persister
{
  /**
   * Persister type
   */
  public static final String TYPE = "ObserverAssociationXmlPersister";

  /**
   * Serialize an <code>ObserverAssociation</code> object to
   * XML representation
   * 
   * @param observerAssn
   *            The <code>ObserverAssociation</code> object to
   *            serialized
   * @param doc
   *            The parent XML document node
   * @return The single node
   */
  public Element persist(final ObserverAssociation observerAssn, Document doc);

  /**
   * Serialize a collection of <code>ObserverAssociation</code>s to XML
   * 
   * @param observerAssns
   *            The observers to serialize
   * @param doc
   *            The parent XML document node
   * @return The collection as a node
   */
  public Element persist(final List<ObserverAssociation> observerAssns, final Document doc);

  /**
   * Default XML persister
   */
  public final static class Default
  {
    /**
     * Gets the default XML persister for {@code ObserverAssociation}s.
     * 
     * @return The <code>ObserverAssociationXmlPersister</code>
     * @throws PersistenceException
     */
    public static ObserverAssociationXmlPersister getInstance() throws PersistenceException
    {
      // This uses the XML persistence manager, so the result only writes DOM nodes and never
      // touches the database.
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getXmlPersistenceManager();
      // The registered implementation must implement this interface, or the cast throws a
      // ClassCastException.
      return (ObserverAssociationXmlPersister) pm.getPersister(TYPE);
    }
  }
}
