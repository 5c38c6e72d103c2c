// Stand-in for the host platform's performance code: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2.performancecode;

import blackboard.persist.Id;

public class PerformanceCode
{
    private Id _id = Id.UNSET_ID;
    private Id _courseId;
    private String _code;

    public void setId(Id id)
    {
        _id = id;
    }

    public void setCourseId(Id courseId)
    {
        _courseId = courseId;
    }

    public String getCode()
    {
        return _code;
    }
}
