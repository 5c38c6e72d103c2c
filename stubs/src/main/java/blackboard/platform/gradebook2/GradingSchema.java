// Stand-in for the host platform's grading schema: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.Id;

public class GradingSchema
{
    private Id _id = Id.UNSET_ID;

    public Id getId()
    {
        return _id;
    }
}
