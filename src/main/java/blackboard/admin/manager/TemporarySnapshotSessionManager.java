package blackboard.admin.manager;

import blackboard.admin.data.TemporarySnapshotSession;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * Manages temporary snapshot session objects, or sessions used to separate objects in the system into groups of logically 
 * related objects taken from the same snapshot data source.
 */
public interface TemporarySnapshotSessionManager
{
  /**
   * Create a temporary snapshot session and return it's unique ID
   * @return The unique id of the temporary snapshot session
   */
  public String createSnapshotSession();
  
  /**
   * Create a temporary snapshot session with the given ID
   * @param sessionId The given sessionID string
   * @return The unique id of the temporary snapshot session
   */
  public String createSnapshotSession(String sessionId);
  
  /**
   * Load all temporary snapshot sessions with the given session ID. Should only be 1 snapshot session object per session ID,
   * but this method is mostly used for testing purposes. This returns a List of TemporarySnapshotSession objects in order
   * to filter out unwanted sessions IDs.
   * @param sessionId The session ID of the temporary snapshot session objects to be loaded
   */
  public List<TemporarySnapshotSession> loadBySessionId(String sessionId);
  
  /**
   * Deletes all temporary snapshot session objects with the given session ID.
   * @param sessionId The session ID of the temporary snapshot session objects to be deleted
   */
  public void deleteBySessionId(String sessionId);
  
  /**
   * Purges all temporary snapshot session objects that were created before the desired number of minutes before the current time
   * @param minutesBeforeCurrentTime minutes before the current time
   * @throws PersistenceException 
   */
  public void purgeSessionsOlderThan(int minutesBeforeCurrentTime) throws PersistenceException;
  
}
