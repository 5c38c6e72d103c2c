// Stand-in for the host platform's delegated grader: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.Id;

public class DelegatedGrader
{
    public enum GraderType
    {
        ALL
    }

    private Id _userId;
    private GraderType _type;

    public void setUserId(Id userId)
    {
        _userId = userId;
    }

    public void setType(GraderType type)
    {
        _type = type;
    }
}
