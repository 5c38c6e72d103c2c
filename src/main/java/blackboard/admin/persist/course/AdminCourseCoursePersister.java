package blackboard.admin.persist.course;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.snapshot.persist.SnapshotPersister;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * A persister for {@link AdminCourseCourse} instances.
 * @deprecated
 * 
 */
@Deprecated
@PublicAPI
public interface AdminCourseCoursePersister extends Persister, SnapshotPersister<AdminCourseCourse> {
  
  /**
   * Registry key for this persister. Default.getInstance looks it up by this exact string, so it
   * must match the registered name.
   */
  static final String TYPE = "AdminCourseCoursePersister";
  
  /**
   * Saves a AdminCourseCourse object to the database.
   * 
   * @param adminCourseCourse object to persist.
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws ValidationException 
   */
  public void save(AdminCourseCourse adminCourseCourse) throws PersistenceException, ConstraintViolationException, ValidationException;
  
  /**
   * Saves a AdminCourseCourse object to the database.
   * 
   * @param adminCourseCourse object to persist.
   * @param currentUserId the id of the user making the persist call.
   * @throws PersistenceException
   * @throws ValidationException 
   */
  public void save(AdminCourseCourse adminCourseCourse, String currentUserId) throws PersistenceException, ValidationException;
  
  /**
   * Inserts a AdminCourseCourse object to the database.
   * 
   * @param adminCourseCourse object to persist.
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws ValidationException 
   */
  public void insert(AdminCourseCourse adminCourseCourse) throws PersistenceException, ConstraintViolationException, ValidationException;
  
  /**
   * Updates a AdminCourseCourse object in the database.
   * 
   * @param adminCourseCourse object to persist.
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws KeyNotFoundException
   * @throws ValidationException 
   */
  public void update(AdminCourseCourse adminCourseCourse) throws PersistenceException, ConstraintViolationException, KeyNotFoundException, ValidationException;
  
  /**
   * Delete a AdminCourseCourse object from the database.
   * 
   * @param adminCourseCourse object to delete.
   * @throws ValidationException
   * @throws KeyNotFoundException
   * @throws PersistenceException
   */
  public void remove(AdminCourseCourse adminCourseCourse) throws ValidationException, KeyNotFoundException, PersistenceException;
  
  /**
   * Factory for the database-backed persister. The XML persister uses a separate persistence
   * manager, so each must be looked up through its own Default.
   */
  public static final class Default
  {
    /**
     * Any PersistenceException from obtaining the persistence service or the persister is passed
     * straight to the caller.
     */
    public static AdminCourseCoursePersister getInstance() throws PersistenceException
    {
      BbPersistenceManager bbPm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // The cast requires the object registered under TYPE to implement this interface, including
      // SnapshotPersister. A mismatch fails here with a ClassCastException.
      return (AdminCourseCoursePersister)bbPm.getPersister(TYPE);
    }
  }

}
