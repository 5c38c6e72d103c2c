// Stand-in for the host platform's group attempt: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class GroupAttempt
{
    public static final DataType DATA_TYPE = new DataType(GroupAttempt.class);

    private Id _id = Id.UNSET_ID;

    public Id getId()
    {
        return _id;
    }
}
