// Stand-in for the host platform's course group record: only the members that blackboard.admin calls.
package blackboard.data.course;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class Group
{
    public static final DataType DATA_TYPE = new DataType(Group.class);

    private Id _id = Id.UNSET_ID;

    public Id getId()
    {
        return _id;
    }
}
