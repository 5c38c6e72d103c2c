package blackboard.admin.persist.course;

import blackboard.admin.data.course.OrganizationMembership;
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
 * OrganizationMembershipPersister.Default.getInstance().save(membership);
 * </pre>
 */
@PublicAPI
@Deprecated
public interface OrganizationMembershipPersister extends Persister, SnapshotPersister<OrganizationMembership>
{
  /**
   * Registration key for the deprecated membership persister; getInstance still resolves through
   * this name.
   */
  String TYPE = "OrganizationMembershipPersister";

  
  /**
   * Validates and saves the specified OrganizationMembership<br>
   *
   * @param membership
   *          The membership to save
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ConstraintViolationException
   *           Thrown when there is a data constraint violation
   * @throws ValidationException
   *           Thrown when validation of the OrganizationMembership fails
   */
  public void save(OrganizationMembership membership) throws PersistenceException, ConstraintViolationException,
  ValidationException;



  /**
   * Validates and saves the specified OrganizationMembership<br>
   * <br>
   * 
   * @param membership
   *          The membership to save
   * @param suggestedKey
   *          doesn't do anything
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ValidationException
   *           Thrown when validation of the OrganizationMembership fails
   */
  public void save(OrganizationMembership membership, String suggestedKey) throws PersistenceException,
  ValidationException;



  /**
   * Validates and saves the specified OrganizationMembership
   *
   * @param membership
   *          The membership to save
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws ConstraintViolationException
   *           Thrown when there is a data constraint violation
   * @throws ValidationException
   *           Thrown when validation of the OrganizationMembership fails
   */
  public void insert(OrganizationMembership membership) throws PersistenceException, ConstraintViolationException,
  ValidationException;


  /**
   * This method performs a database update of the OrganizationMembership specified
   * 
   * @param membership
   *          object to be updated. The user id and organization id of this object must
   *          match those of a record in the database in order to be
   *          updated successfully.
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws KeyNotFoundException
   * @throws ValidationException
   */
  public void update(OrganizationMembership membership) throws PersistenceException, ConstraintViolationException,
  KeyNotFoundException, ValidationException;

  /**
   * Remove the specified OrganizationMembership from the system
   *
   * @param membership
   *          The membership to be removed
   * @throws ValidationException
   *           Thrown when the object fails validation
   * @throws PersistenceException
   *           Thrown when there is a data access failure
   * @throws KeyNotFoundException
   *           Thrown when the provided key is not found
   */
  public void remove(OrganizationMembership membership) throws ValidationException, KeyNotFoundException,
  PersistenceException;


  /**
   * Convenience holder for obtaining the deprecated membership persister.
   */
  static final public class Default
  {
    /**
     * Resolves the persister on each call; a wrong registration shows up only at the cast below.
     */
    static public OrganizationMembershipPersister getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // Throws ClassCastException if the object registered under TYPE does not implement this
      // interface.
      return (OrganizationMembershipPersister)pm.getPersister(TYPE);
    }
  }
}
