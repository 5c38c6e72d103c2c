package blackboard.admin.persist.category;

import blackboard.admin.data.category.OrganizationCategory;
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
 * {@link blackboard.admin.data.category.OrganizationCategory} object.
 *
 * @see blackboard.admin.data.category.OrganizationCategory
 * @see blackboard.admin.persist.category.OrganizationCategoryLoader 
 */
@Deprecated
@PublicAPI
public interface OrganizationCategoryPersister extends Persister, SnapshotPersister
<OrganizationCategory>
{
  /**
   * Use to register the implementation of this Persister with the persistence
   * manager.
   */
  public static final String TYPE = "OrganizationCategoryPersister";

  /**
   * Saves the given organization category.  If the category does not
   * exist it is created by calling the insert method.  If the category does
   * exist it is updated by calling the update method.
   */
  public void save(OrganizationCategory oOrganizationCategory)
    throws PersistenceException, ValidationException;

  /**
   * Saves the given organization category in the given context.  If the category does not
   * exist it is created by calling the insert method.  If the category does
   * exist it is updated by calling the update method.
   */
  public void save(OrganizationCategory oOrganizationCategory, String context)
      throws PersistenceException, ValidationException;

  /**
   * Inserts the given organization category.  The organization category must not already 
   * exist in the data store, or an exception will be thrown.
   * <p>
   * On successful insertions, the unique object id is set on the given object, 
   * thus allowing further operations on the object without having to do a 
   * load/reload operation. 
   */
  public void insert(OrganizationCategory oOrganizationCategory)
    throws PersistenceException, ConstraintViolationException, ValidationException;

  /**
   * Updates the given organization category.  Only properties that have changed 
   * are updated.  It is possible that after an update additional properties 
   * may also be updated. 
   */
  public void update(OrganizationCategory oOrganizationCategory)
    throws PersistenceException, ValidationException;

  /**
   * Removes the given organization category.
   */
  public void remove(OrganizationCategory oOrganizationCategory)
    throws ValidationException, KeyNotFoundException, PersistenceException;

  /**
   * Modifies the key of the organization category.
   *
   * @param oOrganizationCategory 
   *   The category whose key value is to be changed.  The key modification is
   *   performed on this category.
   *
   * @param sNewSourceKey
   *   The new key value that will be set to the modified organization category.
   */
  public void changeKey(OrganizationCategory oOrganizationCategory, String sNewSourceKey)
    throws PersistenceException, ValidationException, ConstraintViolationException,
    KeyNotFoundException;

  /**
   * Static inner class that provides access to the default instance of this
   * persistence object.
   */
  public static final class Default
  {
    /**
     * Gets the implementation of the {@link OrganizationCategoryPersister} 
     * for this interface.
     *
     * @return
     *   The {@link OrganizationCategoryPersister}.
     *
     * @throws PersistenceException
     *
     */
    public static OrganizationCategoryPersister getInstance()
        throws PersistenceException
    {
    // Resolved from the database persistence manager on every call.
    BbPersistenceManager pm = PersistenceServiceFactory.getInstance()
            .getDbPersistenceManager();

    // A ClassCastException results if the persister registered under TYPE is of another type.
    return (OrganizationCategoryPersister) pm.getPersister(TYPE);
    }
  }
}
