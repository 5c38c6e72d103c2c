package blackboard.admin.snapshot.persist;

import blackboard.admin.data.IAdminObject;
import blackboard.data.ValidationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * <p>Specialized interface for the Snapshot administration API's that work with snapshot sessions.</p>
 */
@Deprecated
public interface SnapshotPersister<E>
{
  /**
   * Creates a session for the specified datasource batch uid
   */
  public String createSession(String dataSourceBatchUid)
  throws PersistenceException;

  /**
   * Create a session with the specified session id and for the specified datasource batch uid
   */
  public void createSession(String dataSourceBatchUid, String sessionId)
  throws PersistenceException;


  public void closeSession(String strSessionId)
  throws PersistenceException, KeyNotFoundException;

  public void save(IAdminObject obj, String strSessionId)
  throws PersistenceException, KeyNotFoundException, ValidationException;

  /**
   * Errors for single items are returned in Results instead of being thrown.
   */
  public Results save(List<E> objList, String strSessionId)
  throws PersistenceException;

  /**
   * Like batch save, errors for single items come back in Results.
   */
  public Results remove(List<E> objList)
  throws PersistenceException;
}
