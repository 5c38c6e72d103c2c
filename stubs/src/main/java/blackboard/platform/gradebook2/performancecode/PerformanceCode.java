// Stand-in for the host platform's performance code: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2.performancecode;

import blackboard.persist.Id;

/** Plain: values that nothing reads back are not kept. */
public class PerformanceCode
{
    private String _code;

    public void setId(Id id)
    {
    }

    public void setCourseId(Id courseId)
    {
    }

    public String getCode()
    {
        return _code;
    }
}
