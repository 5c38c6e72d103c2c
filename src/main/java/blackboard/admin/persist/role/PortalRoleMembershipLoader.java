/*
 * Declares the deprecated loader for portal role memberships, together with a shared factory that
 * resolves its implementation by the name PortalRoleMembershipLoader.
 */
package blackboard.admin.persist.role;

import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.persist.DbLoaderFactory;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;

import java.util.List;

@Deprecated
public interface PortalRoleMembershipLoader extends Loader
{
  
  DbLoaderFactory<PortalRoleMembershipLoader> Default = DbLoaderFactory.newInstance(PortalRoleMembershipLoader.class, "PortalRoleMembershipLoader");
  
  static final String TYPE = "PortalRoleMembershipLoader";
  
  /**
   * Looks up one membership by role id and user name. Unlike the filter-based load, this method
   * declares KeyNotFoundException.
   */
  PortalRoleMembership load(String roleId, String userName) throws KeyNotFoundException, PersistenceException;
  
  List<PortalRoleMembership> load(PortalRoleMembership filterForm) throws PersistenceException;
}
