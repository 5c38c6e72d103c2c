package blackboard.admin.persist.role.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * Select query over user_roles joined with users and portal_roles, so that the person's and the
 * portal role's batch uids come back as columns. The joins sit in a derived table named user_roles,
 * so criteria on those columns need no custom parameter.
 */
public class PortalRoleMembershipSelectQuery extends AdminSelectQuery
{
  public PortalRoleMembershipSelectQuery(DbObjectMap map)
  {
    super(map, "user_roles");
  }

  @Override
  protected String getSelectClause(String tableName)
  {
    // The derived table takes the name tableName. tableName.* then includes the two batch uid
    // columns and data_src_pk1, and the inherited data_source join still applies. Memberships
    // whose user or portal role row is missing drop out.
    return "SELECT " + tableName + ".*, data_source.batch_uid as data_src_batch_uid FROM "
        + "(SELECT " + tableName + ".*, U.batch_uid as p_person_batch_uid, R.batch_uid as p_portal_role_batch_uid"
        + " FROM " + tableName + " JOIN users U ON U.pk1 = " + tableName + ".users_pk1"
        + " JOIN portal_roles R ON R.pk1 = " + tableName + ".portal_role_pk1) "
        + tableName + ", data_source ";
  }
}
