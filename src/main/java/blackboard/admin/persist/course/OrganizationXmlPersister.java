package blackboard.admin.persist.course;

import blackboard.admin.data.course.Organization;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * To get the desired persister, use the appropriate <i>getInstance</i> method under
 * the Default struct. e.g.
 * 
 * <pre>
 * OrganizationXmlPersister.Default.getInstance().persist(org, doc);
 * </pre>
 * @see Organization
 */
@PublicAPI
public interface OrganizationXmlPersister extends Persister
{
  /**
   * Registration key in the XML persistence manager, separate from the database
   * OrganizationPersister key.
   */
  String TYPE = "OrganizationXmlPersister";

  /**
   * Builds the XML element for one organization within the given document.
   */
  public Element persist(Organization organization, Document parent);

  /**
   * Convenience holder for obtaining the XML persister.
   */
  static final public class Default
  {
    /**
     * Resolved on each call from the XML persistence manager.
     */
    static public OrganizationXmlPersister getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getXmlPersistenceManager();
      // Throws ClassCastException if the object registered under TYPE is of the wrong type.
      return (OrganizationXmlPersister)pm.getPersister(TYPE);
    }
  }
}
