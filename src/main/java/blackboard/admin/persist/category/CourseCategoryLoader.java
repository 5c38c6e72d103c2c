package blackboard.admin.persist.category;

import blackboard.admin.data.category.CourseCategory;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * Defines persistence functionality for the {@link CourseCategory} bean.
 *
 * @see blackboard.admin.data.category.CourseCategory
 * @see blackboard.admin.persist.category.CourseCategoryPersister
 */
@PublicAPI
public interface CourseCategoryLoader extends Loader
{
  /**
   * Use to register the implementation of this Loader with the persistence
   * manager.
   */
  public static final String TYPE = "CourseCategoryLoader";

  /**
   * Loads the {@link CourseCategory} by its key value.
   *
   * @param sKey 
   *   The key value of the course category to load.
   *
   * @return
   *   The loaded {@link CourseCategory}.
   *
   * @throws PersistenceException
   */
  public CourseCategory load(String sKey)
    throws KeyNotFoundException, PersistenceException;

  /**
   * Queries a collection of {@link CourseCategory} objects based on 
   * the query parameters.
   *
   * @param sCourseCategoryQuery
   *    The extent of the query parameters.
   *
   * @return
   *    The resulting collection of course categories, if any.  If none
   *    are found, the collection will be empty.
   *
   * @throws PersistenceException
   */
  public BbList<CourseCategory> load(CourseCategory sCourseCategoryQuery)
    throws PersistenceException;

 /**
  * Static inner class that provides access to the default instance of this
  * persistence object.
  */
  public static final class Default
  {
    /**
     * Returns the default implementation of the {@link CourseCategoryLoader}.
     *
     * @return
     *   The {@link CourseCategoryLoader}.
     *
     * @throws PersistenceException
     */
    public static CourseCategoryLoader getInstance()
        throws PersistenceException
    {
    // The loader is looked up by TYPE in the database persistence manager on every call. The cast
    // fails if another type is registered under that name.
    BbPersistenceManager pm = PersistenceServiceFactory.getInstance()
            .getDbPersistenceManager();

    // TYPE must match the name this loader's implementation is registered under.
    return (CourseCategoryLoader) pm.getLoader(TYPE);
    }
  }
}
