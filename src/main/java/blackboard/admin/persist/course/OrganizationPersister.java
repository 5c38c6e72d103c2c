package blackboard.admin.persist.course;

import blackboard.admin.data.course.Organization;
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
 * To get the desired persister, use the appropriate <i>getInstance</i>
 * method under the Default struct. e.g.
 * 
 * <pre>
 * OrganizationPersister.Default.getInstance().save(&lt;organization&gt;);
 * </pre>
 * 
 */
@PublicAPI
@Deprecated
public interface OrganizationPersister extends Persister, SnapshotPersister<Organization>
{
  /**
   * Registration key for the deprecated organization persister; Default.getInstance resolves
   * through this name.
   */
  String TYPE = "OrganizationPersister";
  /**
   * Validates and saves the specified organization
   * 
   * @param organization
   *          The organization to save
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ConstraintViolationException
   *           Thrown when there is a data constraint violation
   * @throws ValidationException
   *           Thrown when validation of the Organization fails
   */
  public void save(Organization organization) throws PersistenceException, ConstraintViolationException,
      ValidationException;



  /**
   * Validates and saves the specified organization
   * 
   * @param organization
   *          The organization to save
   * @param suggestedKey
   *          The value that should be used for the unique external context
   *          identifier on the organization
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ValidationException
   *           Thrown when validation of the Organization fails
   */
  public void save(Organization organization, String suggestedKey) throws PersistenceException, ValidationException;



  /**
   * Validates and saves the specified organization
   * 
   * @param organization
   *          The organization to save
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ConstraintViolationException
   *           Thrown when there is a data constraint violation
   * @throws ValidationException
   *           Thrown when validation of the organization fails
   */
  public void insert(Organization organization) throws PersistenceException, ConstraintViolationException,
      ValidationException;


  /**
   * This method performs a database update of the Organization specified
   * 
   * @param organization
   *          object to be updated
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws KeyNotFoundException
   * @throws ValidationException
   * @deprecated use either {@link #insert(Organization)} or {@link #save(Organization)}
   */
  public void update(Organization organization) throws PersistenceException, ConstraintViolationException,
      KeyNotFoundException, ValidationException;


  /**
   * Remove the specified organization from the system
   * 
   * @param organization
   *          The organization to be removed
   * @throws ValidationException
   *           Thrown when the object fails validation
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws KeyNotFoundException
   *           Thrown when the provided key is not found
   */
  public void remove(Organization organization) throws ValidationException, KeyNotFoundException, PersistenceException;


  /**
   * Update the external context identifier for an organization
   * 
   * @param o
   *          The organization to update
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
   * @deprecated use {@link #save(Organization, String)}
   */
  public void changeKey(Organization o, String newKey) throws PersistenceException, ValidationException,
      ConstraintViolationException, KeyNotFoundException;


  /**
   * Clone an organization using the specified configuration
   * 
   * @param sourceContextId
   *          The extcid of the organization to clone
   * @param suggestedKey
   *          The extcid that the new organization should receive
   * @param config
   *          The configuration of the specified clone operation
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws KeyNotFoundException
   *           Thrown when the sourceContextId cannot be located or when the
   *           context id would not have been unique
   * @throws ValidationException
   *           Thrown when validation fails
   */
  public void clone(String sourceContextId, String suggestedKey, CloneConfig config) throws PersistenceException,
      KeyNotFoundException, ValidationException, ConstraintViolationException;


  /**
   * Convenience struct to quickly obtain persisters
   */
  static final public class Default
  {
    /**
     * Looks the persister up from the database persistence manager on each call.
     */
    static public OrganizationPersister getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // Throws ClassCastException if the object registered under TYPE does not implement
      // OrganizationPersister.
      return (OrganizationPersister)pm.getPersister(TYPE);
    }
  }
}
