// Stand-in for the host platform's single-instance timer task: only the members that blackboard.admin calls.
package blackboard.util.singleton;

import blackboard.platform.impl.services.task.TaskDescriptor;

public abstract class SingletonTimerTask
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
}
