// Stand-in for the host platform's delegated grader: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.Id;

/** Plain: nothing is kept. */
public class DelegatedGrader
{
    public enum GraderType
    {
        ALL
    }

    public void setUserId(Id userId)
    {
    }

    public void setType(GraderType type)
    {
    }
}
