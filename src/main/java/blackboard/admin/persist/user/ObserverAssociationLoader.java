package blackboard.admin.persist.user;

import blackboard.admin.data.user.ObserverAssociation;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * Loader for {@link ObserverAssociation} objects
 */
@PublicAPI
public interface ObserverAssociationLoader extends Loader
{
  /**
   * Loader type
   */
  public static final String TYPE = "ObserverAssociationLoader";

  /**
   * Loads an observer/user association
   * 
   * @param observerId
   *            The batch uid of the observer
   * @param userId
   *            The batch uid of the user
   * @return The <code>ObserverAssociation</code>
   * @throws KeyNotFoundException
   * @throws PersistenceException
   */
  public ObserverAssociation load(String observerId, String userId) throws KeyNotFoundException, PersistenceException;

  /**
   * Loads a list of Observer Associations based on the given example and the
   * query options.
   * 
   * @param example
   *            The example observer association that could be used as the
   *            criteria of this load.
   * @return A list of {@link ObserverAssociation ObserverAssociations}
   * @throws PersistenceException
   */
  public BbList<ObserverAssociation> load(ObserverAssociation example) throws PersistenceException;

  /**
   * Default loader
   */
  public final static class Default
  {
    /**
     * Gets the default loader for {@code ObserverAssociation}s
     * 
     * @return The <code>ObserverAssociationLoader</code>
     * @throws PersistenceException
     */
    public static ObserverAssociationLoader getInstance() throws PersistenceException
    {
      // The loader comes from the database persistence manager, not the XML one, and is looked up
      // by TYPE, so TYPE must match the name the loader is registered under.
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // The cast fails with a ClassCastException if whatever is registered under TYPE does not
      // implement this interface.
      return (ObserverAssociationLoader) pm.getLoader(TYPE);
    }
  }

}
