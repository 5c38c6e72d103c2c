package blackboard.admin.persist.course;

import blackboard.admin.data.course.CourseSite;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.SnapshotPersister;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.util.List;

/**
 * To get the desired persister, use the appropriate <em>getInstance</em> method under
 * the Default struct. e.g.
 * 
 * <pre>
 * CourseSitePersister.Default.getInstance().save(course);
 * </pre>
 */
@PublicAPI
public interface CourseSitePersister extends Persister, SnapshotPersister<CourseSite>
{
  /**
   * Registration key for the database persister; Default.getInstance resolves the implementation
   * by this exact string.
   */
  String TYPE = "CourseSitePersister";
  
  
  
  /**
   * Validates and saves the specified course site
   * 
   * @param cs
   *          The course site to save
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ConstraintViolationException
   *           Thrown when there is a data constraint violation
   * @throws ValidationException
   *           Thrown when validation of the object fails
   */
  @Deprecated
  public void save(CourseSite cs) throws PersistenceException, ConstraintViolationException, ValidationException;



  /**
   * Validates and saves the specified course site
   * 
   * @param course
   *          The course site to save
   * @param suggestedKey
   *          The value that should be used for the unique external context
   *          identifier on the course site
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ValidationException
   *           Thrown when validation of the object fails
   */
  @Deprecated
  public void save(CourseSite course, String suggestedKey) throws PersistenceException, ValidationException;

  /**
   * Validates and saves the specified course site
   * 
   * @param course
   *          The course site to save
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ConstraintViolationException
   *           Thrown when there is a data constraint violation
   * @throws ValidationException
   *           Thrown when validation of the object fails
   */
  @Deprecated
  public void insert(CourseSite course) throws PersistenceException, ConstraintViolationException, ValidationException;

  
  /**
   * This method performs a database update of the CourseSite specified
   * @param course object to be updated
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws KeyNotFoundException
   * @throws ValidationException
   * @deprecated use either {@link #insert(CourseSite)} or {@link #save(CourseSite)}
   */
  @Deprecated
  public void update(CourseSite course) throws PersistenceException, ConstraintViolationException, KeyNotFoundException,
  ValidationException;

  /**
   * Remove the specified course site from the system
   * 
   * @param cs
   *          The course site to be removed
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws KeyNotFoundException
   *           Thrown when the provided key is not found
   */
  public void remove(CourseSite cs) throws KeyNotFoundException, PersistenceException;



  /**
   * Remove the specified course sites from the system
   * 
   * @param courseSites
   *          A <code>List</code> of {@link CourseSite} objects to delete<br>
   *          NOTE: This method does not accept a List<String> type, it is a
   *          List of actual CourseSite objects.
   * @param mark
   *          A boolean indicating whether the course sites should be marked or
   *          deleted.
   * @return The result of the marking operation
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   */
  @Deprecated
  public Results remove(List<CourseSite> courseSites, boolean mark) throws PersistenceException;



  /**
   * Update the external context identifier for a course site
   * 
   * @param cs
   *          The course site to update
   * @param newKey
   *          The new external context identifier to use
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws KeyNotFoundException
   *           Thrown when the key specified is not found in the system
   * @throws ConstraintViolationException
   *           Thrown when the specified new key is already in the system
   * @throws ValidationException
   *           Thrown when validation of the object fails
   * @deprecated use {@link #save(CourseSite, String)}
   */
  @Deprecated
  public void changeKey(CourseSite cs, String newKey) throws PersistenceException, ValidationException,
      ConstraintViolationException, KeyNotFoundException;



  /**
   * Clone a course site using the specified configuration
   * 
   * @param sourceContextId
   *          The extcid of the site to clone
   * @param targetContextId
   *          The extcid that the new site should receive
   * @param config
   *          The configuration of the specified clone operation
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws KeyNotFoundException
   *           Thrown when the sourceContextId cannot be located or when the
   *           targetContextId is already in use
   * @throws ValidationException
   *           Thrown when validation fails
   */
  public void clone(String sourceContextId, String targetContextId, CloneConfig config) throws PersistenceException,
      KeyNotFoundException, ValidationException, ConstraintViolationException;

  /**
   * Convenience holder for obtaining the persister without naming an implementation class.
   */
  static final public class Default {

    /**
     * Each call asks the database persistence manager again; nothing is cached here.
     */
    static public CourseSitePersister getInstance() throws PersistenceException {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // If something other than a CourseSitePersister is registered under TYPE, this cast throws
      // ClassCastException.
      return (CourseSitePersister) pm.getPersister(TYPE);
    }

  }

}
