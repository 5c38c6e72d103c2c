/*
 * Builds the SELECT used to load observer associations: rows of observer_user alongside two
 * aliases of users, O for the observer and N for the observee, plus data_source, with each table's
 * batch_uid exposed under a fixed column alias. The select clause holds no join conditions. The
 * link from observer_user to a users alias is added only when a criterion on p_observer_batch_uid
 * or p_observee_batch_uid is requested through getCustomParameter, and every other column falls
 * back to the base class.
 */
package blackboard.admin.persist.user.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.user.observer.ObserverUserException;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AdminObserverSelectQuery extends AdminSelectQuery
{
  /**
    * Table alias for user acting as observer
   */
  private static final String USERS_OBSERVER_ALIAS = "O";

  /**
    * Table alias for user observee 
   */
  private static final String USERS_OBSERVEE_ALIAS = "N";

  public AdminObserverSelectQuery(DbObjectMap map, String sTableName)
  {
    super(map, sTableName);
  }

  @Override
  protected String getSelectClause(String tableName)
  {
    String sql = null;
    // The select clause names observer_user columns directly, so any other table name is rejected
    // with ObserverUserException.
    if(!StringUtil.isEqual(tableName, "observer_user"))
    {
      throw new ObserverUserException(new StringBuilder()
          .append(AdminObserverSelectQuery.class)
          .append(" requires table '")
          .append("observer_user")
          .append("'; instead was passed ")
          .append(tableName).toString());
    }

    sql = "SELECT observer_user.*, "
        + USERS_OBSERVER_ALIAS + ".batch_uid as p_observer_batch_uid, "
        + USERS_OBSERVEE_ALIAS + ".batch_uid as p_observee_batch_uid,"
        + "data_source" + ".batch_uid as data_src_batch_uid "
        + " FROM "
        + "observer_user" + ", "
        + "users"  + " " + USERS_OBSERVER_ALIAS + ", "
        + "users"  +  " " + USERS_OBSERVEE_ALIAS + ", "
        + "data_source" + " ";
    return sql;
  }

  @Override
  protected List<String> getCustomParameter(String colName)
  {
    List<String> customSql = new ArrayList<String>();
    String customParam = null;

    if(colName.equals("p_observer_batch_uid"))
    {
      // The fragment pairs the join on observer_pk1 with the observer alias's batch_uid column and
      // ends at that column with no operator; an empty string follows it in the returned list.
      customParam = "observer_user" + ".observer_pk1 = " + USERS_OBSERVER_ALIAS + ".pk1  AND " + USERS_OBSERVER_ALIAS + ".batch_uid ";
    }
    else if(colName.equals("p_observee_batch_uid"))
    {
      customParam = "observer_user" + ".users_pk1 = " + USERS_OBSERVEE_ALIAS + ".pk1  AND " + USERS_OBSERVEE_ALIAS + ".batch_uid ";
    }
    else
    {
      return super.getCustomParameter(colName);
    }

    customSql.add(customParam);
    customSql.add("");
    return customSql;
  }
}
