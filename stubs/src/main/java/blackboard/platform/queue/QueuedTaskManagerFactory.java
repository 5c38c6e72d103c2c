// Stand-in for the host platform's task queue: only the members that blackboard.admin calls.
package blackboard.platform.queue;

import blackboard.persist.PersistenceException;
import blackboard.platform.queue.data.QueueTask;

/** Plain: a task added is not run. */
public class QueuedTaskManagerFactory
{
    private static final QueuedTaskManagerFactory INSTANCE = new QueuedTaskManagerFactory();

    public static QueuedTaskManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public void addTask(QueueTask task) throws PersistenceException
    {
    }
}
