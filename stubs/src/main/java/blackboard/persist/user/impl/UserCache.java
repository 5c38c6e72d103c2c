// Stand-in for the host platform's user cache: only the members that blackboard.admin calls. Nothing is cached.
package blackboard.persist.user.impl;

import blackboard.persist.Id;

public class UserCache
{
    private static final UserCache INSTANCE = new UserCache();

    public static UserCache getInstance()
    {
        return INSTANCE;
    }

    /**
     * Empty here; the platform's cache drops that user.
     */
    public void flushById(Id id)
    {
    }

    public void flushByBatchId(String batchUid)
    {
    }
}
