// Stand-in for the host platform's group membership listener: only the members that blackboard.admin calls.
package blackboard.persist.course;

import blackboard.persist.Id;

public interface GroupMembershipListener
{
    void onCourseCopyNewOrExisting(Id groupId);
}
