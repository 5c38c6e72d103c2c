// Stand-in for the host platform's staff information record: only the members that blackboard.admin calls.
package blackboard.data.content;

import blackboard.persist.DataType;

public class StaffInfo
{
    public static final DataType DATA_TYPE = new DataType(StaffInfo.class);
}
