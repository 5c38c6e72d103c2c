package blackboard.admin.persist.course;

import blackboard.admin.data.course.Enrollment;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * To get the desired loader, use the appropriate <i>getInstance</i> method under
 * the Default struct. e.g.
 * 
 * <pre>
 * EnrollmentLoader.Default.getInstance().load(course, user);
 * </pre>
 * 
 */
@PublicAPI
public interface EnrollmentLoader extends Loader
{
  /**
   * Key for the database loader; Default.getInstance depends on it matching the registered loader
   * name.
   */
  String TYPE = "EnrollmentLoader";

 

  /**
   * 
   * Load the specified enrollment
   * 
   * @param course
   *          The course to load enrollment in
   * @param user
   *          The user to load enrollment for
   * @return The loaded Enrollment
   * @throws PersistenceException
   *           for database loading failures
   * @throws KeyNotFoundException
   */
  public Enrollment load(String course, String user) throws KeyNotFoundException, PersistenceException;
  /**
   * Returns all enrollments matching the populated fields of the example, in a BbList.
   */
  public BbList<Enrollment> load(Enrollment example) throws PersistenceException;

  /**
   * Convenience holder for obtaining the loader.
   */
  static final public class Default
  {
    /**
     * Looks the loader up on each call from the database persistence manager.
     */
    static public EnrollmentLoader getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // Throws ClassCastException if the loader registered under TYPE does not implement
      // EnrollmentLoader.
      return (EnrollmentLoader)pm.getLoader(TYPE);
    }
  }
}
