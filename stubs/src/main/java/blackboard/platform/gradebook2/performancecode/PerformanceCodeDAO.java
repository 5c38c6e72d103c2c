// Stand-in for the host platform's performance code DAO: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2.performancecode;

import blackboard.persist.Id;

import java.util.ArrayList;
import java.util.List;

/** Plain: no performance codes are kept. */
public class PerformanceCodeDAO
{
    public List<PerformanceCode> getCodesByCourseId(Id courseId)
    {
        return new ArrayList<PerformanceCode>();
    }

    public void persist(PerformanceCode code)
    {
    }
}
