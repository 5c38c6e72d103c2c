package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.manager.impl.TemporarySnapshotSessionManagerFactory;
import blackboard.platform.impl.services.task.BackendProcess;
import blackboard.platform.impl.services.task.TaskDescriptor;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.ExceptionUtil;
import blackboard.util.singleton.SingletonTimerTask;

import java.util.Properties;

/**
 * Clean up stale temporary snapshot sessions older than the configured number of minutes.
 */
@BackendProcess
public class TempKeyMapCleanupTask extends SingletonTimerTask
{

  public TempKeyMapCleanupTask()
  {
    // All instances share LOCK_ID, so the singleton timer base runs one cleanup at a time under
    // that lock.
    super(LOCK_ID);

    _log = LogServiceFactory.getInstance();
  }

  @Override
  public void init(TaskDescriptor taskDescriptor)
  {
    super.init(taskDescriptor);

    Properties taskProps = taskDescriptor.getTaskProperties();
    // When the property is absent or cannot be parsed as an integer, the 7-day field default stays.
    String invalid = taskProps.getProperty(INVALID);
    try
    {
      _minutes = Integer.valueOf(invalid);
    }
    catch(Exception e)
    {
      //NOOP - default value kept
    }
  }

  public void execute() throws Exception
  {
    try
    {
      // Sessions older than _minutes minutes are purged. For example, the default 10080 equals 7 ×
      // 24 × 60.
      TemporarySnapshotSessionManagerFactory.getInstance().purgeSessionsOlderThan(_minutes);
    }
    catch(Throwable t)
    {
      _log.logError(getClass().getName(), t);
      ExceptionUtil.checkForThreadDeath(t);
    }
  }

  public static final String LOCK_ID = "bb.admin.clone.key.invalidation";
  private static final String INVALID = "minutesToInvalid";
  private LogService _log;
  private int _minutes = 10080; // 7 days
}
