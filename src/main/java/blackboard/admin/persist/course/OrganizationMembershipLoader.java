package blackboard.admin.persist.course;

import blackboard.admin.data.course.OrganizationMembership;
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
 * OrganizationMembershipLoader.Default.getInstance().load(org, user);
 * </pre>
 * 
 */
@PublicAPI
public interface OrganizationMembershipLoader extends Loader
{
  /**
   * Key for the membership loader; Default.getInstance depends on it matching the name registered
   * with the database persistence manager.
   */
  String TYPE = "OrganizationMembershipLoader";

 
  

  /**
   * 
   * Load the specified organization membership
   * 
   * @param org
   *          The organization to load membership in
   * @param user
   *          The user to load membership for
   * @return The loaded OrganizationMembership
   * @throws PersistenceException
   *           for database loading failures
   * @throws KeyNotFoundException
   */
  public OrganizationMembership load(String org, String user) throws KeyNotFoundException, PersistenceException;
  /**
   * Returns all memberships matching the populated fields of the example, possibly an empty list.
   */
  public BbList<OrganizationMembership> load(OrganizationMembership example) throws PersistenceException;
  

  /**
   * Convenience holder for obtaining the loader.
   */
  static final public class Default
  {
    /**
     * Each call looks the loader up again, so callers loading many memberships may reuse the
     * returned instance.
     */
    static public OrganizationMembershipLoader getInstance() throws PersistenceException
    {
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance().getDbPersistenceManager();
      // Throws ClassCastException if the object registered under TYPE is of the wrong type.
      return (OrganizationMembershipLoader)pm.getLoader(TYPE);
    }
  }
}
