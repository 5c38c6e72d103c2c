package blackboard.admin.persist.user;

import blackboard.admin.data.user.Person;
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
 * Persister for the Person object
 */
@PublicAPI
@Deprecated
public interface PersonPersister extends Persister, SnapshotPersister<Person>
{
  /**
   * Type for this Persister
   */
  public static final String TYPE = "PersonPersister";

  /**
   * Saves a <code>Person</code> object to the persistent storage.
   * 
   * @param obj
   *            The <code>Person</code> object to be save.
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws ValidationException
   */
  public void save(final Person obj) throws PersistenceException, ConstraintViolationException, ValidationException;

  /**
   * Saves a <code>Person</code> in the persistent storage.
   * {@link ValidationException} will be thrown if the object does not
   * meet the business standard.
   * 
   * @param obj
   *            The <code>Person</code> object to be save.
   * @param context
   *            The writing context. It varies in different implementation.
   * @throws PersistenceException
   * @throws ValidationException
   */
  public void save(final Person obj, String context) throws PersistenceException, ValidationException;

  /**
   * Saves/Inserts a <code>Person</code> in the persistent storage.
   * {@link ValidationException} will be thrown if the object does not
   * meet the business standard.
   * 
   * @param obj
   *            The <code>Person</code> object to be inserted.
   * @throws PersistenceException
   * @throws ValidationException
   * @throws ConstraintViolationException
   */
  public void insert(final Person obj) throws PersistenceException, ConstraintViolationException, ValidationException;

  /**
   * Updates the given person
   * 
   * @param obj
   *            The <code>Person</code> to update
   * @throws PersistenceException
   * @throws ConstraintViolationException
   * @throws KeyNotFoundException
   * @throws ValidationException
   */
  public void update(final Person obj) throws PersistenceException, ConstraintViolationException, KeyNotFoundException,
      ValidationException;

  /**
   * Removes the <code>Person</code> object from the persistent storage.
   * The primary key in the object should be given.
   * {@link KeyNotFoundException} will be thrown if no such an object
   * is found in the persistent storage.
   * 
   * @param pk
   *            The primary key of the <code>Person</code> object to be delete.
   * @throws ValidationException
   * @throws KeyNotFoundException
   * @throws PersistenceException
   */
  public void remove(Person pk) throws ValidationException, KeyNotFoundException, PersistenceException;

  /**
   * Change the user ID associated with the given Person object.
   * 
   * @param person
   *            The <code>Person</code> with the new user ID set.
   * @param oldUserName
   *            The original user ID.
   * @throws PersistenceException
   * @throws ValidationException
   * @throws ConstraintViolationException
   * @throws KeyNotFoundException
   */
  public void changeKey(Person person, final String oldUserName) throws PersistenceException, ValidationException,
      ConstraintViolationException, KeyNotFoundException;

  /**
   * Default person persister
   */
  public final static class Default
  {
    /**
     * Get the default persister for {@code Person}s
     * 
     * @return The <code>PersonPersister</code>
     * @throws PersistenceException
     */
    public static PersonPersister getInstance() throws PersistenceException
    {
      // Writes, including changeKey, go through the database persistence manager resolved here.
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // The lookup is keyed by TYPE, so that string must match the persister's registration.
      return (PersonPersister) pm.getPersister(TYPE);
    }
  }
}
