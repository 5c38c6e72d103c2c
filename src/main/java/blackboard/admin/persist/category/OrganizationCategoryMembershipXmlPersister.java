package blackboard.admin.persist.category;

import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.data.BbObject;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Defines XML persistence functionality for the
 * {@link blackboard.admin.data.category.OrganizationCategoryMembership} domain object.
 *
 * @see blackboard.admin.data.category.OrganizationCategoryMembership
 */
@PublicAPI
public interface OrganizationCategoryMembershipXmlPersister extends Persister
{
  /**
   * Use to register the implementation of this Persister with the persistence
   * manager.
   */
  public static final String TYPE = "OrganizationCategoryMembershipXmlPersister";

  /**
   * Persists an XML representation of an organization category membership object from
   * the bean values.
   *
   * @param oObject
   *   The source database persisted object from which attribute mappings
   *   are to be resolved.  This object should not be null.
   *
   * @param doc
   *   The XML document being created.
   *
   */
  public Element persist(OrganizationCategoryMembership oObject, Document doc);

  /**
   * Persists an XML representation of a collection of
   * database persisted organization category membership objects.
   *
   * @param lObject
   *   The source database persisted objects to be rendered.  This
   *   collection should not be null.
   *
   * @param doc
   *   The XML document being created.
   */
  public Element persist(List<? extends BbObject> lObject, Document doc);

  /**
   * Static inner class that provides access to the default instance of this
   * persistence object.
   */
  public static final class Default
  {
    /**
     * Gets the {@link OrganizationCategoryMembershipXmlPersister} for this interface.
     *
     * @throws PersistenceException
     */
    public static OrganizationCategoryMembershipXmlPersister getInstance()
        throws PersistenceException
    {
      // Uses the XML persistence manager, not the database one.
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance()
          .getXmlPersistenceManager();

      // The cast assumes the persister registered under TYPE implements this interface.
      return (OrganizationCategoryMembershipXmlPersister) pm.getPersister(TYPE);
    }
  }
}
