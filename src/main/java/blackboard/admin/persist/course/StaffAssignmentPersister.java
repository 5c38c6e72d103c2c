package blackboard.admin.persist.course;

import blackboard.admin.data.course.StaffAssignment;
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
 * To get the desired persister, use the appropriate <i>getInstance</i> method under
 * the Default struct. e.g.
 * 
 * <pre>
 * StaffAssignmentPersister.Default.getInstance().save(assignment);
 * </pre>
 */
@PublicAPI
@Deprecated
public interface StaffAssignmentPersister extends Persister, SnapshotPersister<StaffAssignment>
{
  /**
   * Registration key for the deprecated staff assignment persister; getInstance still resolves
   * through this name.
   */
  String TYPE = "StaffAssignmentPersister";

  /**
   * Validates and saves the specified Assignment<br>
   * 
   * @param assignment
   *          The Assignment to save
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ConstraintViolationException
   *           Thrown when there is a data constraint violation
   * @throws ValidationException
   *           Thrown when validation of the Assignment fails
   */
  public void save(StaffAssignment assignment) throws PersistenceException, ConstraintViolationException,
      ValidationException;

  /**
   * Validates and saves the specified Assignment, the suggested key
   * is irrelevant for an Assignment<br>
   * <br>
   * 
   * @param assignment
   *          The Assignment to save
   * @param suggestedKey
   *          Irrelevant, can be set to <em>N/A</em>
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ValidationException
   *           Thrown when validation of the Assignment fails
   */
  public void save(StaffAssignment assignment, String suggestedKey) throws PersistenceException, ValidationException;

  /**
   * Validates and saves the specified Assignment
   * 
   * @param assignment
   *          The Assignment to save
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ConstraintViolationException
   *           Thrown when there is a data constraint violation
   * @throws ValidationException
   *           Thrown when validation of the Assignment fails
   */
  public void insert(StaffAssignment assignment) throws PersistenceException, ConstraintViolationException,
      ValidationException;
  
  /**
   * This method performs a database update of the StaffAssignment specified
   * 
   * @param assignment
   *          object to be updated. The user id and course id of this object must
   *          match those of a record in the database in order to be
   *          updated successfully.
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws KeyNotFoundException
   * @throws ValidationException
   */
  public void update(StaffAssignment assignment) throws PersistenceException, ConstraintViolationException,
  KeyNotFoundException, ValidationException;


  /**
   * Remove the specified Assignment from the system
   * 
   * @param assignment
   *          The Assignment to be removed
   * @throws ValidationException
   *           Thrown when the object fails validation
   * @throws KeyNotFoundException
   *           Thrown when the provided key is not found
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   */
  public void remove(StaffAssignment assignment) throws ValidationException, KeyNotFoundException, PersistenceException;

  /**
   * Convenience holder for obtaining the deprecated staff assignment persister.
   */
  static final public class Default {

    /**
     * Resolves the persister on each call; a wrong registration shows up only at the cast below.
     */
    static public StaffAssignmentPersister getInstance() throws PersistenceException {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // Throws ClassCastException if the object registered under TYPE is of the wrong type.
      return (StaffAssignmentPersister) pm.getPersister(TYPE);
    }
  }
}
