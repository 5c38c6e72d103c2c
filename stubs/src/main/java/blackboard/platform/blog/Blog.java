// Stand-in for the host platform's blog record: only the members that blackboard.admin calls.
package blackboard.platform.blog;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class Blog
{
    public static final DataType DATA_TYPE = new DataType(Blog.class);

    private Id _groupId;
    private Id _groupAttemptId;
    private String _gradeHandle;

    public boolean isGroupBlog()
    {
        return _groupId != null;
    }

    public Id getGroupId()
    {
        return _groupId;
    }

    public Id getGroupAttemptId()
    {
        return _groupAttemptId;
    }

    public void setGroupAttemptId(Id groupAttemptId)
    {
        _groupAttemptId = groupAttemptId;
    }

    public String getGradeHandle()
    {
        return _gradeHandle;
    }
}
