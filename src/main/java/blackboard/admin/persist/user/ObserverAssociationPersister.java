package blackboard.admin.persist.user;

import blackboard.admin.data.user.ObserverAssociation;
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
 * Persister for {@link ObserverAssociation} objects
 */
@PublicAPI
public interface ObserverAssociationPersister extends Persister, SnapshotPersister<ObserverAssociation>
{
  /**
   * Persister type
   */
  public static final String TYPE = "ObserverAssociationPersister";

  /**
   * Saves an {@link ObserverAssociation} to the internal storage.
   * The object will be inserted or updated by the persist manager.
   * 
   * @param observerAssn
   *            The <code>ObserverAssociation</code> object to be save.
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws ValidationException
   */
  public void save(final ObserverAssociation observerAssn) throws PersistenceException, ConstraintViolationException,
      ValidationException;

  /**
   * Save the object in the persistent storage.
   * {@link ValidationException} will be thrown if the obj does not
   * meet the business standard.
   * Please be noted that if the method is called with a non-persister
   * obtained object, the reference of the obj is not going to be
   * changed.
   * According to the given context, the object may either be inserted or
   * updated.
   * 
   * @param observerAssn
   *            The <code>ObserverAssociation</code> object to be saved.
   * @param context
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws ValidationException
   */
  public void save(final ObserverAssociation observerAssn, String context) throws PersistenceException,
      ConstraintViolationException, ValidationException;

  /**
   * Inserts the given <code>ObserverAssociation</code> object.
   * 
   * @param observerAssn
   *            The <code>ObserverAssociation</code> to insert
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws ValidationException
   */
  public void insert(final ObserverAssociation observerAssn) throws PersistenceException,
      ConstraintViolationException, ValidationException;

  /**
   * Updates the given <code>ObserverAssociation</code>
   * 
   * @param observerAssn
   *            The <code>ObserverAssociation</code> to update
   * @throws PersistenceException
   * @throws ValidationException
   * @throws ConstraintViolationException
   */
  public void update(final ObserverAssociation observerAssn) throws PersistenceException, ValidationException,
      ConstraintViolationException;

  /**
   * Removes the ObserverAssociation object from the persistent storage.
   * 
   * @param obj
   *            The <code>ObserverAssociation</code> object to be delete.
   * @throws ValidationException
   * @throws KeyNotFoundException
   * @throws PersistenceException
   */
  public void remove(ObserverAssociation obj) throws ValidationException, KeyNotFoundException, PersistenceException;

  /**
   * Default persister
   */
  public final static class Default
  {
    /**
     * Gets the default persister for {@code ObserverAssociation}s.
     * 
     * @return The <code>ObserverAssociationPersister</code>
     * @throws PersistenceException
     */
    public static ObserverAssociationPersister getInstance() throws PersistenceException
    {
      // Insert, update, save and remove all go through the database persistence manager; the XML
      // persister for the same type is a separate registration.
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // The lookup is by TYPE string, so renaming the constant breaks the link to the registered
      // implementation.
      return (ObserverAssociationPersister) pm.getPersister(TYPE);
    }
  }

}
