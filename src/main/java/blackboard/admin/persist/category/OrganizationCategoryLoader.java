package blackboard.admin.persist.category;

import blackboard.admin.data.category.OrganizationCategory;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * Defines persistence functionality for the {@link OrganizationCategory} bean.
 *
 * @see blackboard.admin.data.category.OrganizationCategory
 * @see blackboard.admin.persist.category.OrganizationCategoryPersister
 */
@Deprecated
@PublicAPI
public interface OrganizationCategoryLoader extends Loader
{
  /**
   * Use to register the implementation of this Loader with the persistence
   * manager.
   */
  public static final String TYPE = "OrganizationCategoryLoader";

  /**
   * Loads the {@link OrganizationCategory} by its id value.
   *
   * @param sId 
   *   The id value of the organization category to load.
   *
   * @return
   *   The loaded {@link OrganizationCategory}.
   *
   * @throws PersistenceException
   */
  public OrganizationCategory load(String sId)
    throws KeyNotFoundException, PersistenceException;

  /**
   * Queries a collection of {@link OrganizationCategory} objects based on 
   * the query parameters.
   *
   * @param sOrganizationCategoryQuery
   *    The extent of the query parameters.
   *
   * @return
   *    The resulting collection of organization categories, if any.  If none
   *    are found, the collection will be empty.
   *
   * @throws PersistenceException
   */
  public BbList<OrganizationCategory> load(OrganizationCategory sOrganizationCategoryQuery)
    throws PersistenceException;

 /**
  * Static inner class that provides access to the default instance of this
  * persistence object.
  */
  public static final class Default
  {
    /**
     * Returns the default implementation of the {@link OrganizationCategoryLoader}.
     *
     * @return
     *   The {@link OrganizationCategoryLoader}.
     *
     * @throws PersistenceException
     */
    public static OrganizationCategoryLoader getInstance()
        throws PersistenceException
    {
    // Resolved from the database persistence manager on every call.
    BbPersistenceManager pm = PersistenceServiceFactory.getInstance()
            .getDbPersistenceManager();

    // The cast assumes the loader registered under TYPE implements this interface.
    return (OrganizationCategoryLoader) pm.getLoader(TYPE);
    }
  }
}
