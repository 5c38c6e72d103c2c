/*
 * Loads Person records in two ways. The first goes by batch uid or by example, through
 * AdminUserSelectQuery over "users" with PersonLoaderDbMap. The second finds the user ids saved by
 * a snapshot session, with plain JDBC on tmp_users.
 */
package blackboard.admin.persist.user.impl;

import blackboard.admin.data.user.Person;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.admin.persist.user.PersonLoader;
import blackboard.admin.persist.user.impl.mapping.PersonLoaderDbMap;
import blackboard.base.BbList;
import blackboard.data.user.User;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads Person objects from the users table (joined with data_source).
 */
@Deprecated
public class PersonDbLoader extends AdminNewBaseDbLoader<Person> implements PersonLoader
{
  @Override
  public Person load(String batchUid) throws KeyNotFoundException, PersistenceException
  {
    AdminUserSelectQuery query = new AdminUserSelectQuery(PersonLoaderDbMap.MAP, "users");
    // The criterion is keyed by the mapping name "BatchUid", not a column name.
    query.addWhere("BatchUid", batchUid);
    return loadObject(query, null);
  }

  @Override
  public BbList<Person> load(Person example) throws PersistenceException
  {
    AdminUserSelectQuery query = new AdminUserSelectQuery(PersonLoaderDbMap.MAP, "users");
    initQuery(query);
    // The criteria come from the example object, and loadList returns every matching person.
    generateWhereClause(example, query);
    return loadList(query, null);
  }

  /**
   * The ids of the users that the snapshot session with this id saved (rows of tmp_users).
   */
  public List<Id> loadBySessionId(String sessionId) throws PersistenceException
  {
    List<Id> ids = new ArrayList<Id>();
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rst = null;
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      stmt = con.prepareStatement("SELECT users_pk1 FROM tmp_users WHERE session_id = ?");
      // The session id is bound as a statement parameter, not concatenated into the SQL.
      DbUtil.setString(stmt, 1, sessionId);
      rst = stmt.executeQuery();
      // Each row becomes a User-type Id built from users_pk1; a session with no rows gives an
      // empty list.
      while (rst.next())
        ids.add(Id.generateId(User.DATA_TYPE, rst.getLong(1)));
    }
    catch (SQLException | ConnectionNotAvailableException e)
    {
      // Both failure kinds are wrapped in a PersistenceException.
      throw new PersistenceException(e);
    }
    finally
    {
      // This runs on success and on failure alike: the result set is closed, then the statement,
      // then the connection is released.
      DbUtil.close(rst);
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
    return ids;
  }
}
