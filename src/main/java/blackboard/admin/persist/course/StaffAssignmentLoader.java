package blackboard.admin.persist.course;

import blackboard.admin.data.course.StaffAssignment;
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
 * StaffAssignmentLoader.Default.getInstance().load(course, user);
 * </pre>
 * 
 */
@PublicAPI
public interface StaffAssignmentLoader extends Loader {
  /**
   * Key for the staff assignment loader; Default.getInstance depends on it matching the name
   * registered with the database persistence manager.
   */
  public static final String TYPE = "StaffAssignmentLoader";

  /**
   * Load the specified Assignment
   * 
   * @param course
   *          The course in which the Assignment exists
   * @param user
   *          The user of the staff member who has the Assignment
   * @return The loaded Assignment
   * @throws PersistenceException
   *           for database loading failures
   * @throws KeyNotFoundException
   */
  public StaffAssignment load(String course, String user) throws KeyNotFoundException,
      PersistenceException;
  
  /**
   * Returns all staff assignments matching the populated fields of the example, possibly an empty
   * list.
   */
  public BbList<StaffAssignment> load(StaffAssignment example) throws PersistenceException;
    

  /**
   * Convenience holder for obtaining the loader.
   */
  static final public class Default {

    /**
     * Looks the loader up again on each call; nothing is cached.
     */
    static public StaffAssignmentLoader getInstance() throws PersistenceException {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // Throws ClassCastException if the object registered under TYPE does not implement
      // StaffAssignmentLoader.
      return (StaffAssignmentLoader) pm.getLoader(TYPE);
    }
  }

}
