// Stand-in for the host platform's group attempt manager: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.Id;

/** Plain: the attempt is made in memory only. */
public class GroupAttemptManagerFactory
{
    private static final GroupAttemptManagerFactory INSTANCE = new GroupAttemptManagerFactory();

    public static GroupAttemptManagerFactory getInstanceNoTransaction()
    {
        return INSTANCE;
    }

    public GroupAttempt createGroupAttempt(Id groupId, Id gradableItemId)
    {
        return new GroupAttempt();
    }
}
