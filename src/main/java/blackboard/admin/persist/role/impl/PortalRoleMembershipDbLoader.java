package blackboard.admin.persist.role.impl;

import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.admin.persist.role.PortalRoleMembershipLoader;
import blackboard.admin.persist.role.impl.mapping.PortalRoleMembershipLoaderDbMap;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * Loads portal role memberships by person and portal role batch uid or by a template object.
 */
@Deprecated
public class PortalRoleMembershipDbLoader extends AdminNewBaseDbLoader<PortalRoleMembership> implements
    PortalRoleMembershipLoader
{
  /**
   * The person's batch uid comes first, as the role ServerUtility passes it.
   */
  @Override
  public PortalRoleMembership load(String strPersonBatchUid, String strRoleBatchUid) throws KeyNotFoundException,
      PersistenceException
  {
    PortalRoleMembershipSelectQuery query = new PortalRoleMembershipSelectQuery(PortalRoleMembershipLoaderDbMap.MAP);
    // Both names must be attributes of PortalRoleMembershipLoaderDbMap. AdminSelectQuery drops a
    // criterion it cannot map, and the search widens.
    query.addWhere("PersonBatchUid", strPersonBatchUid);
    query.addWhere("PortalRoleBatchUid", strRoleBatchUid);

    return loadObject(query, null);
  }

  @Override
  public List<PortalRoleMembership> load(PortalRoleMembership objExample) throws PersistenceException
  {
    PortalRoleMembershipSelectQuery query = new PortalRoleMembershipSelectQuery(PortalRoleMembershipLoaderDbMap.MAP);
    // The example's criteria are added after initQuery.
    initQuery(query);
    generateWhereClause(objExample, query);

    return loadList(query, null);
  }
}
