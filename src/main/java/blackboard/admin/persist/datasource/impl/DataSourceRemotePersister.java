/*
 * Sends data source writes, disables, purges and snapshot session commands to a remote server over
 * SOAP, and is marked deprecated. Each method builds a ClientUtility request for one operation and
 * sends it with the inherited executeSoapCall, and no method reads anything from the response. The
 * methods that act on a batch uid pass a failed call's PersistenceException to the inherited
 * checkForKeyNotFoundException first, then rethrow it.
 */
package blackboard.admin.persist.datasource.impl;

import blackboard.admin.data.TemporarySnapshotSession;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.persist.datasource.DataSourcePersister;
import blackboard.admin.persist.datasource.impl.soap.ClientUtility;
import blackboard.admin.persist.impl.AdminPersister;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.Calendar;

@Deprecated
public class DataSourceRemotePersister extends AdminPersister implements DataSourcePersister
{

  @Override
  public void create(DataSource dataSource) throws PersistenceException
  {
    // The data source is sent as it is, and nothing from the server response is copied back onto
    // the object.
    ClientUtility req = new ClientUtility();
    req.create(dataSource);
    executeSoapCall(req);
  }

  @Override
  public void modify(DataSource dataSource) throws PersistenceException
  {
    ClientUtility req = new ClientUtility();
    req.modify(dataSource);
    executeSoapCall(req);
  }

  @Override
  public void removeByBatchUid(String dataSourceBatchUid) throws PersistenceException,
      KeyNotFoundException
  {
    ClientUtility req = new ClientUtility();
    req.remove(dataSourceBatchUid);
    // If the inherited check returns normally, the original PersistenceException is rethrown
    // unchanged; the disable and purge calls below use the same pattern.
    try
    {
      executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      checkForKeyNotFoundException(pe);
      throw pe;
    }
  }

  @Override
  public void removeById(Id id) throws PersistenceException, KeyNotFoundException
  {
    // Intentionally does nothing
  }

  @Override
  public void disableAllAdminObjects(String dataSourceBatchUid, Calendar cal) throws PersistenceException,
      KeyNotFoundException
  {
    ClientUtility req = new ClientUtility();
    // Acts on all admin object types for the batch uid, while disableAdminObjectsByDataType limits
    // the request to one DataType; a null Calendar is passed into the request as it is.
    req.disableAll(dataSourceBatchUid, cal);
    try
    {
      executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      checkForKeyNotFoundException(pe);
      throw pe;
    }
  }

  @Override
  public void disableAdminObjectsByDataType(String dataSourceBatchUid, DataType dataType, Calendar cal)
      throws PersistenceException, KeyNotFoundException
  {
    ClientUtility req = new ClientUtility();
    req.disable(dataSourceBatchUid, dataType, cal);
    try
    {
      executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      checkForKeyNotFoundException(pe);
      throw pe;
    }
  }

  @Override
  public void purgeAllAdminObjects(String dataSourceBatchUid, Calendar cal) throws PersistenceException,
      KeyNotFoundException
  {
    ClientUtility req = new ClientUtility();
    // Purge requests mirror the disable ones, taking the same batch uid and cutoff, with
    // purgeAdminObjectsByDataType limited to one DataType.
    req.purgeAll(dataSourceBatchUid, cal);
    try
    {
      executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      checkForKeyNotFoundException(pe);
      throw pe;
    }
  }

  @Override
  public void purgeAdminObjectsByDataType(String dataSourceBatchUid, DataType dataType, Calendar cal)
      throws PersistenceException, KeyNotFoundException
  {
    ClientUtility req = new ClientUtility();
    req.purge(dataSourceBatchUid, dataType, cal);
    try
    {
      executeSoapCall(req);
    }
    catch (PersistenceException pe)
    {
      checkForKeyNotFoundException(pe);
      throw pe;
    }
  }

  @Override
  public void purgeSnapshotSessions() throws PersistenceException
  {
    // No batch uid is involved here, so the key-not-found check is skipped and any failure
    // propagates directly.
    ClientUtility req = new ClientUtility();
    req.purgeSnapshotSessions();
    executeSoapCall(req);
  }

  @Override
  public String beginSnapshotSession() throws PersistenceException
  {
    // The session id is generated locally and then started remotely through the overload, so the
    // id is returned only if that remote call succeeds; callers pass it back to
    // endSnapshotSession.
    String uuid = TemporarySnapshotSession.generateSnapshotSessionId();
    beginSnapshotSession(uuid);
    return uuid;
  }

  @Override
  public void beginSnapshotSession(String sessionId) throws PersistenceException
  {
    ClientUtility req = new ClientUtility();
    req.beginSnapshotSession(sessionId);
    executeSoapCall(req);
  }

  @Override
  public void endSnapshotSession(String sessionId) throws PersistenceException
  {
    ClientUtility req = new ClientUtility();
    // Ends the remote session that was started with the same id.
    req.endSnapshotSession(sessionId);
    executeSoapCall(req);
  }
}
