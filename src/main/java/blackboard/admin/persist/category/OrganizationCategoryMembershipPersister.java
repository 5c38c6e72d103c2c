package blackboard.admin.persist.category;

import blackboard.admin.data.category.OrganizationCategoryMembership;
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
 * Defines persistence functionality for the
 * {@link OrganizationCategoryMembership} object.
 *
 * @see blackboard.admin.data.category.OrganizationCategoryMembership
 * @see blackboard.admin.persist.category.OrganizationCategoryMembershipLoader
 */
@Deprecated
@PublicAPI
public interface OrganizationCategoryMembershipPersister extends Persister, SnapshotPersister<OrganizationCategoryMembership>
{
  /**
   * Use to register the implementation of this Persister with the persistence
   * manager.
   */
  public static final String TYPE = "OrganizationCategoryMembershipPersister";

  /**
   * Saves the given Organization Category Membership. If the Membership
   * does not exist, it is created the insert method is called. If the Membership does
   * exist, it is
   * updated by calling the update method.
   *
   * @param membership
   *
   * @throws PersistenceException
   */
  public void save(OrganizationCategoryMembership membership)
    throws PersistenceException, ValidationException;

  /**
   * Saves the Organization Category Membership. If the Membership does not exist it is
   * created by calling the insert method. If the Membership does exist, it is updated by
   * calling the update method.
   *
   * @param membership
   *
   * @param context
   *
   * @throws PersistenceException
   */
  public void save(OrganizationCategoryMembership membership, String context)
    throws PersistenceException, ValidationException;

  /**
   * Inserts the {@link OrganizationCategoryMembership} object into the underlying store.  
   * The {@link OrganizationCategoryMembership} must not already exist in the store,
   * otherwise an exception will be thrown.
   * <p>
   * On successful insertions, the unique objects id is set on the given object,
   * thus allowing further operations on the object without having to do a
   * load.
   *
   * @param membership
   *          The object to be inserted.
   *
   * @throws PersistenceException
   *
   * @throws ConstraintViolationException
   *           Thrown if any database constraint is violated.
   */
  public void insert(OrganizationCategoryMembership membership)
    throws PersistenceException, ConstraintViolationException, ValidationException;

  /**
   *
   * Updates the given {@link OrganizationCategoryMembership} object in the underlying store.
   * The {@link OrganizationCategoryMembership} must already exist in the store.  Only properties
   * that have changed are updated.  It's possible that after an update
   * additional properties may also be updated.
   *
   * @param membership
   *
   * @throws PersistenceException
   *
   */
  public void update(OrganizationCategoryMembership membership)
    throws PersistenceException, ValidationException;

  /**
   *
   * Removes the given {@link OrganizationCategoryMembership} object from the underlying store.
   * The {@link OrganizationCategoryMembership} must already exist in the store for this method to succeed.
   *
   * @param membership
   *
   * @throws ValidationException
   *
   * @throws KeyNotFoundException
   *
   * @throws PersistenceException
   *
   */
  public void remove(OrganizationCategoryMembership membership)
    throws ValidationException, KeyNotFoundException, PersistenceException;

  /**
   * Static inner class that provides access to the default instance of this
   * persistence object.
   */
  public static final class Default
  {
    /**
     * Get the implementation of this Persister interface.
     *
     * @return
     *   The {@link OrganizationCategoryMembershipPersister}.
     *
     * @throws PersistenceException
     */
    public static OrganizationCategoryMembershipPersister getInstance()
        throws PersistenceException
    {
    // Resolved from the database persistence manager on every call.
    BbPersistenceManager pm = PersistenceServiceFactory.getInstance()
            .getDbPersistenceManager();

    // Uses getPersister, so the implementation must be registered as a persister under TYPE.
    return (OrganizationCategoryMembershipPersister) pm.getPersister(TYPE);
    }
  }
}
