// Stand-in for the host platform's request context: only the members that blackboard.admin calls.
package blackboard.platform.context;

import blackboard.data.user.User;
import blackboard.persist.Id;

/** The ids of the current request; outside a request all are unset and there is no user. */
public class Context
{
    private final Id _userId;
    private final Id _courseId;
    private final Id _groupId;
    private final Id _contentId;

    Context(Id courseId, Id userId, Id groupId, Id contentId)
    {
        _courseId = courseId;
        _userId = userId;
        _groupId = groupId;
        _contentId = contentId;
    }

    public Id getUserId()
    {
        return _userId;
    }

    public User getUser()
    {
        return null;
    }

    public Id getCourseId()
    {
        return _courseId;
    }

    public Id getGroupId()
    {
        return _groupId;
    }

    public Id getContentId()
    {
        return _contentId;
    }
}
