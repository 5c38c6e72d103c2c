package blackboard.admin.persist.category;

import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * Defines persistence functionality for the {@link OrganizationCategoryMembership}
 * object.
 *
 * @see blackboard.admin.data.category.OrganizationCategoryMembership
 * @see blackboard.admin.persist.category.OrganizationCategoryMembershipPersister
 */
@Deprecated
@PublicAPI
public interface OrganizationCategoryMembershipLoader extends Loader
{
  /**
   * Use to register the implementation of this Loader with the persistence
   * manager.
   */
  public static final String TYPE = "OrganizationCategoryMembershipLoader";

  /**
   * Loads a {@link OrganizationCategoryMembership} object given the organization and the
   * category.
   *
   * @param sOrganizationId 
   *
   * @param sCategoryId
   *
   * @return
   *   The loaded Category Membership.
   *
   * @throws PersistenceException
   */
  public OrganizationCategoryMembership load(String sOrganizationId, String sCategoryId)
    throws KeyNotFoundException, PersistenceException;

  /**
   * Loads a collection of {@link OrganizationCategoryMembership} objects that matches
   * the given membership object query.
   *
   * @param sOrganizationCategoryMembershipQuery
   *   The query parameters to be used for finding the organization memberships.  If
   *   empty, all organization category memberships are returned.
   *
   * @return
   *   The collection of organization category memberships matching the query.  If
   *   no objects are found, the collection will be empty.
   *
   * @throws PersistenceException
   */
  public BbList<OrganizationCategoryMembership> load(OrganizationCategoryMembership sOrganizationCategoryMembershipQuery)
    throws PersistenceException;

  /**
   * Static inner class that provides access to the default instance of this
   * persistence object.
   */
  public static final class Default
  {
    /**
     * Get the implementation of the
     * {@link OrganizationCategoryMembershipLoader} for
     * this interface.
     *
     * @return
     *   The {@link OrganizationCategoryMembershipLoader}.
     *
     * @throws PersistenceException
     */
    public static OrganizationCategoryMembershipLoader getInstance()
        throws PersistenceException
    {
    // Resolved from the database persistence manager on every call.
    BbPersistenceManager pm = PersistenceServiceFactory.getInstance()
            .getDbPersistenceManager();

    // TYPE must match the loader's registration name, and the cast relies on that.
    return (OrganizationCategoryMembershipLoader) pm.getLoader(TYPE);
    }
  }
}
