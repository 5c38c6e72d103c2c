// Stand-in for the host platform's post-enrollment event handler: it logs the courses submitted instead of sending events.
package blackboard.platform.batch.enroll;

import blackboard.platform.log.LogServiceFactory;

import java.util.Set;
import java.util.TreeSet;

public final class PostBatchEnrollMessageHandler
{
    private PostBatchEnrollMessageHandler()
    {
    }

    /** Logs (at information level) "Post-enrollment event for courses [ids]" with the ids sorted. */
    public static void submit(Set<String> courseIds, boolean batch)
    {
        LogServiceFactory.getInstance().logInfo("Post-enrollment event for courses " + new TreeSet<String>(courseIds));
    }
}
