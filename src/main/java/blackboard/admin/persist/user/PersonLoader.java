package blackboard.admin.persist.user;

import blackboard.admin.data.user.Person;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * Loader for loading Person objects from the persistent storage.
 */
@PublicAPI
@Deprecated
public interface PersonLoader extends Loader
{
  /**
   * Type for this Loader
   */
  public static final String TYPE = "PersonLoader";

  /**
   * Loads Person objects by batch uid
   * 
   * @param batchUid
   *            The batch uid of the <code>Person</code> to load
   * @return The <code>Person</code>
   * @throws KeyNotFoundException
   * @throws PersistenceException
   */
  public Person load(String batchUid) throws KeyNotFoundException, PersistenceException;

  /**
   * Loads a list of Persons based on the given example and the
   * query options.
   * 
   * @param example
   *            The example person that could be used as the criteria of this load.
   * @return A list of {@link Person Persons}s.
   * @throws PersistenceException
   */
  public BbList<Person> load(Person example) throws PersistenceException;

  /**
   * Default loader for {@link Person} objects
   */
  public final static class Default
  {
    /**
     * Gets the default loader for {@code Person}s
     * 
     * @return The <code>PersonLoader</code>
     * @throws PersistenceException
     */
    public static PersonLoader getInstance() throws PersistenceException
    {
      // The type is deprecated, but the lookup still resolves through the database persistence
      // manager by TYPE.
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // A registration under this TYPE that is not a PersonLoader makes the cast throw.
      return (PersonLoader) pm.getLoader(TYPE);
    }
  }
}
