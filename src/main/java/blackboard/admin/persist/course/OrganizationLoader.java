package blackboard.admin.persist.course;

import blackboard.admin.data.course.Organization;
import blackboard.base.BbList;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

/**
 * To get the desired loader, use the appropriate <i>getInstance</i> method under
 * the Default struct. e.g.
 * 
 * <pre>
 * 
 * OrganizationLoader.Default.getInstance().load(key);
 * </pre>
 * 
 * 
 */
@PublicAPI
public interface OrganizationLoader extends Loader
{
  /**
   * Key for the organization loader in the database persistence manager; Default.getInstance
   * depends on it matching the registered name.
   */
  String TYPE = "OrganizationLoader";

  

  /**
   * Load the specified organization
   * 
   * @param key
   *          The sourceID of the organization to load
   * @return The loaded Organization
   * @throws PersistenceException
   *           for database loading failures
   * @throws KeyNotFoundException
   */
  public Organization load(String key) throws KeyNotFoundException, PersistenceException;
  /**
   * Returns all organizations matching the populated fields of the example, possibly an empty
   * list.
   */
  public BbList<Organization> load(Organization example) throws PersistenceException;

  /**
   * Convenience struct to quickly obtain loaders
   */
  static final public class Default
  {
    /**
     * Looks the loader up from the database persistence manager on each call.
     */
    static public OrganizationLoader getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // Throws ClassCastException if the object registered under TYPE does not implement
      // OrganizationLoader.
      return (OrganizationLoader)pm.getLoader(TYPE);
    }
  }
}
