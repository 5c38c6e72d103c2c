// Stand-in for the host platform's single-instance timer task: only the members that blackboard.admin calls.
package blackboard.util.singleton;

import blackboard.platform.impl.services.task.TaskDescriptor;
import blackboard.platform.log.LogServiceFactory;

import java.util.TimerTask;

/** A timer task that runs execute() each time the timer calls it; the stand-in has one node, so no lock is taken. */
public abstract class SingletonTimerTask extends TimerTask
{
    private final String _lockId;

    protected SingletonTimerTask(String lockId)
    {
        _lockId = lockId;
    }

    public void init(TaskDescriptor taskDescriptor)
    {
    }

    public abstract void execute() throws Exception;

    @Override
    public void run()
    {
        try
        {
            execute();
        }
        catch (Exception e)
        {
            LogServiceFactory.getInstance().logError("Timer task " + _lockId + " failed", e);
        }
    }
}
