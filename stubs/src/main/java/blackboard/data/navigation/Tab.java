// Stand-in for the host platform's course tab record: only the members that blackboard.admin calls.
package blackboard.data.navigation;

import blackboard.persist.DataType;

public class Tab
{
    public static final DataType DATA_TYPE = new DataType(Tab.class);
}
