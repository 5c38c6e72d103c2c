package blackboard.admin.persist.role.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Select query over user_roles that joins users and portal_roles, so the person's and the portal
 * role's batch uids come back as columns.
 */
public class PortalRoleMembershipSelectQuery extends AdminSelectQuery
{
  /**
   * Table alias for the user holding the role
   */
  private static final String USERS_ALIAS = "U";

  /**
   * Table alias for the portal role
   */
  private static final String ROLE_ALIAS = "R";

  public PortalRoleMembershipSelectQuery(DbObjectMap map)
  {
    super(map, "user_roles");
  }

  @Override
  protected String getSelectClause(String tableName)
  {
    return "SELECT " + tableName + ".*, "
        + USERS_ALIAS + ".batch_uid as p_person_batch_uid, "
        + ROLE_ALIAS + ".batch_uid as p_portal_role_batch_uid, "
        + "data_source.batch_uid as data_src_batch_uid "
        + " FROM " + tableName
        + " JOIN users " + USERS_ALIAS + " ON " + USERS_ALIAS + ".pk1 = " + tableName + ".users_pk1"
        + " JOIN portal_roles " + ROLE_ALIAS + " ON " + ROLE_ALIAS + ".pk1 = " + tableName + ".portal_role_pk1, "
        + "data_source ";
  }

  @Override
  protected List<String> getCustomParameter(String colName)
  {
    String customParam;
    if (colName.equals("p_person_batch_uid"))
    {
      customParam = USERS_ALIAS + ".batch_uid ";
    }
    else if (colName.equals("p_portal_role_batch_uid"))
    {
      customParam = ROLE_ALIAS + ".batch_uid ";
    }
    else
    {
      return super.getCustomParameter(colName);
    }
    List<String> customSql = new ArrayList<String>();
    customSql.add(customParam);
    customSql.add("");
    return customSql;
  }
}
