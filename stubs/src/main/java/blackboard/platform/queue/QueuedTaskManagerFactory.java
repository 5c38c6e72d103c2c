// Stand-in for the host platform's task queue: only the members that blackboard.admin calls.
package blackboard.platform.queue;

import blackboard.persist.PersistenceException;
import blackboard.platform.impl.ModuleRegistry;
import blackboard.platform.queue.data.QueueTask;

/**
 * Runs a task when it is added, in the caller's thread: the operation class registered for the task's
 * type in the module registry ([queue]) is created, handed the task and executed, and its status and
 * result message are recorded on the task.
 */
public class QueuedTaskManagerFactory
{
    private static final QueuedTaskManagerFactory INSTANCE = new QueuedTaskManagerFactory();

    public static QueuedTaskManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public void addTask(QueueTask task) throws PersistenceException
    {
        String cls = ModuleRegistry.get("queue", task.getType());
        if (cls == null)
            throw new PersistenceException("No queued operation for task type " + task.getType());
        BaseQueuedOperation op;
        try
        {
            op = (BaseQueuedOperation) Class.forName(cls).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException e)
        {
            throw new PersistenceException("Cannot create the queued operation " + cls, e);
        }
        op._task = task;
        task.setResults(op.execute());
        task.setStatus(op._status);
    }
}
