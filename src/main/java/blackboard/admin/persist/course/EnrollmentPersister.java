package blackboard.admin.persist.course;

import blackboard.admin.data.course.Enrollment;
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
 * EnrollmentPersister.Default.getInstance().save(enrollment);
 * </pre>
 */
@PublicAPI
@Deprecated
public interface EnrollmentPersister extends Persister, SnapshotPersister<Enrollment>
{
  /**
   * Registration key for the enrollment persister; the whole interface is deprecated, but
   * getInstance still resolves through this name.
   */
  String TYPE = "EnrollmentPersister";

  /**
   * Validates and saves the specified enrollment<br>
   *
   * @param enrollment
   *          The enrollment to save
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ConstraintViolationException
   *           Thrown when there is a data constraint violation
   * @throws ValidationException
   *           Thrown when validation of the Enrollment fails
   */
  public void save(Enrollment enrollment) throws PersistenceException, ConstraintViolationException,
      ValidationException;



  /**
   * Validates and saves the specified enrollment<br>
   * <br>
   * Note: suggestedKey is ignored for enrollments<br>
   *
   * @param course
   *          The enrollment to save
   * @param suggestedKey
   *          Irrelevant, there is no 'key' for enrollment objects. It can be set
   *          to <em>N/A</em>
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ValidationException
   *           Thrown when validation of the Enrollment fails
   */
  public void save(Enrollment course, String suggestedKey) throws PersistenceException, ValidationException;



  /**
   * Validates and saves the specified enrollment
   *
   * @param enrollment
   *          The enrollment to save
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ConstraintViolationException
   *           Thrown when there is a data constraint violation
   * @throws ValidationException
   *           Thrown when validation of the Enrollment fails
   */
  public void insert(Enrollment enrollment) throws PersistenceException, ConstraintViolationException,
      ValidationException;


  /**
   * This method performs a database update of the Enrollment specified
   *
   * @param enrollment
   *          object to be updated. The user id and course id of this object must
   *          match those of a record in the database in order to be
   *          updated successfully.
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws KeyNotFoundException
   * @throws ValidationException
   */
  public void update(Enrollment enrollment) throws PersistenceException, ConstraintViolationException,
      KeyNotFoundException, ValidationException;


  
  /**
   * Remove the specified enrollment from the system
   *
   * @param enrollment
   *          The enrollment to be removed
   * @throws ValidationException
   *           Thrown when the object fails validation
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws KeyNotFoundException
   *           Thrown when the provided key is not found
   */
  public void remove(Enrollment enrollment) throws ValidationException, KeyNotFoundException, PersistenceException;



  /**
   * Convenience holder for obtaining the deprecated enrollment persister.
   */
  static final public class Default
  {
    /**
     * Resolves the persister on each call; a wrong registration shows up only at this cast, not at
     * startup.
     */
    static public EnrollmentPersister getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // Throws ClassCastException if the object registered under TYPE is of the wrong type.
      return (EnrollmentPersister)pm.getPersister(TYPE);
    }
  }
}
