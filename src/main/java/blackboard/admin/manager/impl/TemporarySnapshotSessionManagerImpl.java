/*
 * Implements the snapshot session manager by delegating each call to one
 * TemporarySnapshotSessionDAO created with the instance. createSnapshotSession without an argument
 * generates an id and passes it to the one-argument form. That form persists a new session and
 * returns the id held by the stored object.
 */
package blackboard.admin.manager.impl;

import blackboard.admin.data.TemporarySnapshotSession;
import blackboard.admin.manager.TemporarySnapshotSessionManager;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * Implementation of the TemporarySnapshotSessionManager.java interface 
 */
public class TemporarySnapshotSessionManagerImpl implements TemporarySnapshotSessionManager
{
  
  public TemporarySnapshotSessionManagerImpl()
  {
    // The DAO lives as long as this manager, and the factory creates one manager and reuses it.
    _ssDao = new TemporarySnapshotSessionDAO();
  }
  
  public String createSnapshotSession()
  {
    return createSnapshotSession(TemporarySnapshotSession.generateSnapshotSessionId());
  }
  
  public String createSnapshotSession(String sessionId)
  {
    TemporarySnapshotSession ss = new TemporarySnapshotSession(sessionId);
    _ssDao.persist(ss);
    // The returned id is read from the session object after persist.
    return ss.getSessionId();
  }
  
  public void deleteBySessionId(String sessionId)
  {
    _ssDao.deleteBySessionId(sessionId);
  }
  
  public List<TemporarySnapshotSession> loadBySessionId(String sessionId)
  {
    return _ssDao.loadBySessionId(sessionId);
  }
  
  public void purgeSessionsOlderThan(int minutesBeforeCurrentTime) throws PersistenceException
  {
    // A PersistenceException is thrown if a DB connection is not available
    _ssDao.purgeAllSessionsOlderThan(minutesBeforeCurrentTime);
  }
  
  // ======================================================
  // Variables
  // ======================================================

  private TemporarySnapshotSessionDAO _ssDao;
  
}
