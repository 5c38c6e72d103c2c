package blackboard.admin.manager.impl;

import blackboard.admin.manager.TemporarySnapshotSessionManager;
import blackboard.db.TransactionInterfaceFactory;

/**
 * Use this factory to get an instance of TemporarySnapshotSessionManager
 */
public class TemporarySnapshotSessionManagerFactory
{
  /**
   * Get an instance of this manager. Ensures one instance per virtual machine
   */
  public synchronized static TemporarySnapshotSessionManager getInstance()
  {
    // The lazy check happens inside a synchronized static method, so concurrent first calls create
    // only one instance.
    if (MANAGER == null)
    { 
      // The implementation is wrapped by TransactionInterfaceFactory, and callers receive that
      // wrapper as the interface type rather than the bare implementation.
      MANAGER = (TemporarySnapshotSessionManager)TransactionInterfaceFactory.getInstance(TemporarySnapshotSessionManager.class, new TemporarySnapshotSessionManagerImpl());
    }
  
    return MANAGER;
  }
  
  /**
   * Variable holding a instance of the TemporarySnapshotSessionManager
   */
  private static TemporarySnapshotSessionManager MANAGER;
  
}
