// Stand-in for the host platform's context manager: only the members that blackboard.admin calls.
package blackboard.platform.context;

import blackboard.persist.Id;
import blackboard.platform.vxi.data.VirtualInstallation;

/** One context per thread. */
public class ContextManager
{
    private final ThreadLocal<Context> _context = ThreadLocal
        .withInitial(() -> new Context(Id.UNSET_ID, Id.UNSET_ID, Id.UNSET_ID, Id.UNSET_ID));

    public Context getContext()
    {
        return _context.get();
    }

    public Context setContext(Id virtualHostId, Id courseId, Id userId, Id groupId, Id contentId)
    {
        Context ctx = new Context(courseId, userId, groupId, contentId);
        _context.set(ctx);
        return ctx;
    }

    /** A context on the installation with no course, user, group or content. */
    public Context setContext(VirtualInstallation installation)
    {
        return setContext(Id.UNSET_ID, Id.UNSET_ID, Id.UNSET_ID, Id.UNSET_ID, Id.UNSET_ID);
    }
}
