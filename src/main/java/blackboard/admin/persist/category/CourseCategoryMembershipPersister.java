package blackboard.admin.persist.category;

import blackboard.admin.data.category.CourseCategoryMembership;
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
 * {@link CourseCategoryMembership} object.
 *
 * @see blackboard.admin.data.category.CourseCategoryMembership
 * @see blackboard.admin.persist.category.CourseCategoryMembershipLoader
 */
@Deprecated
@PublicAPI
public interface CourseCategoryMembershipPersister extends Persister, SnapshotPersister<CourseCategoryMembership>
{
  /**
   * Use to register the implementation of this Persister with the persistence
   * manager.
   */
  public static final String TYPE = "CourseCategoryMembershipPersister";

  /**
   * Saves the given Course Category Membership. If the Membership
   * does not exist, it is created the insert method is called. If the Membership does
   * exist, it is
   * updated by calling the update method.
   *
   * @param membership
   *
   * @throws PersistenceException
   */
  public void save(CourseCategoryMembership membership)
    throws PersistenceException, ValidationException;

  /**
   * Saves the Course Category Membership. If the Membership does not exist it is
   * created by calling the insert method. If the Membership does exist, it is updated by
   * calling the update method.
   *
   * @param membership
   *
   * @param context
   *
   * @throws PersistenceException
   */
  public void save(CourseCategoryMembership membership, String context)
    throws PersistenceException, ValidationException;

  /**
   * Inserts the {@link CourseCategoryMembership} object into the underlying store.  
   * The {@link CourseCategoryMembership} must not already exist in the store,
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
  public void insert(CourseCategoryMembership membership)
    throws PersistenceException, ConstraintViolationException, ValidationException;

  /**
   *
   * Updates the given {@link CourseCategoryMembership} object in the underlying store.
   * The {@link CourseCategoryMembership} must already exist in the store.  Only properties
   * that have changed are updated.  It's possible that after an update
   * additional properties may also be updated.
   *
   * @param membership
   *
   * @throws PersistenceException
   *
   */
  public void update(CourseCategoryMembership membership)
    throws PersistenceException, ValidationException;

  /**
   *
   * Removes the given {@link CourseCategoryMembership} object from the underlying store.
   * The {@link CourseCategoryMembership} must already exist in the store for this method to succeed.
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
  public void remove(CourseCategoryMembership membership)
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
     *   The {@link CourseCategoryMembershipPersister}.
     *
     * @throws PersistenceException
     */
    public static CourseCategoryMembershipPersister getInstance()
        throws PersistenceException
    {
    // Persisters are taken from the database persistence manager, while the XML variants below use
    // the XML manager.
    BbPersistenceManager pm = PersistenceServiceFactory.getInstance()
            .getDbPersistenceManager();

    // Uses getPersister rather than getLoader, so the implementation must be registered as a
    // persister under TYPE.
    return (CourseCategoryMembershipPersister) pm.getPersister(TYPE);
    }
  }
}
