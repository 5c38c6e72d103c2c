package blackboard.admin.persist.course;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * AdminCourseCourseLoader is used to load {@link AdminCourseCourse} objects
 * from the database.
 */
@PublicAPI
public interface AdminCourseCourseLoader extends Loader {
  
  /**
   * Registry key for this loader. Default.getInstance passes it to the database persistence
   * manager, so changing it breaks that lookup.
   */
  static final String TYPE = "AdminCourseCourseLoader";
  
  /**
   * Loads an AdminCourseCourse using its course id.
   * 
   * @param courseId the id of the course to load.
   * @return AdminCourseCourse loaded from the database.
   * @throws KeyNotFoundException 
   * @throws PersistenceException 
   */
  public AdminCourseCourse load(String courseId, String bbServer) throws KeyNotFoundException, PersistenceException;
  
  /**
   * Loads AdminCourseCourse objects matching an existing instance.
   * 
   * @param existingInstance the instance to match.
   * @return BbList of AdminCourseCourses loaded from the database.
   * @throws PersistenceException
   */
  public BbList<AdminCourseCourse> load(AdminCourseCourse existingInstance) throws PersistenceException;
  
  public static final class Default
  {
    /**
     * Looks the loader up on every call and caches nothing here, so callers get whatever instance
     * the persistence manager holds.
     */
    public static AdminCourseCourseLoader getInstance() throws PersistenceException
    {
      BbPersistenceManager bbPm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // The cast assumes the registered loader implements this interface. Otherwise a
      // ClassCastException is thrown here.
      return (AdminCourseCourseLoader)bbPm.getLoader(TYPE);
    }
    
  }

}
