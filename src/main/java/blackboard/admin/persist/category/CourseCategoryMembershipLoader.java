package blackboard.admin.persist.category;

import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * Defines persistence functionality for the {@link CourseCategoryMembership}
 * object.
 *
 * @see blackboard.admin.data.category.CourseCategoryMembership
 * @see blackboard.admin.persist.category.CourseCategoryMembershipPersister
 */
@Deprecated
@PublicAPI
public interface CourseCategoryMembershipLoader extends Loader
{
  /**
   * Use to register the implementation of this Loader with the persistence
   * manager.
   */
  public static final String TYPE = "CourseCategoryMembershipLoader";

  /**
   * Loads a {@link CourseCategoryMembership} object given the course and the
   * category.
   *
   * @param sCourseId 
   *
   * @param sCategoryId
   *
   * @return
   *   The loaded Category Membership.
   *
   * @throws PersistenceException
   */
  public CourseCategoryMembership load(String sCourseId, String sCategoryId)
    throws KeyNotFoundException, PersistenceException;

  /**
   * Loads a collection of {@link CourseCategoryMembership} objects that matches
   * the given membership object query.
   *
   * @param sCourseCategoryMembershipQuery
   *   The query parameters to be used for finding the course memberships.  If
   *   empty, all course category memberships are returned.
   *
   * @return
   *   The collection of course category memberships matching the query.  If
   *   no objects are found, the collection will be empty.
   *
   * @throws PersistenceException
   */
  public BbList<CourseCategoryMembership> load(CourseCategoryMembership sCourseCategoryMembershipQuery)
    throws PersistenceException;

  /**
   * Static inner class that provides access to the default instance of this
   * persistence object.
   */
  public static final class Default
  {
    /**
     * Get the implementation of the
     * {@link CourseCategoryMembershipLoader} for
     * this interface.
     *
     * @return
     *   The {@link CourseCategoryMembershipLoader}.
     *
     * @throws PersistenceException
     */
    public static CourseCategoryMembershipLoader getInstance()
        throws PersistenceException
    {
      // Resolved on each call from the database persistence manager, with no caching here.
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance()
              .getDbPersistenceManager();
      // The cast assumes the implementation registered under TYPE implements this interface.
      return (CourseCategoryMembershipLoader) pm.getLoader(TYPE);
    }
  }
}
