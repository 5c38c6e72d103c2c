// Stand-in for the host platform's task record: only the members that blackboard.admin calls.
package blackboard.data.task;

import blackboard.persist.DataType;

public class Task
{
    public static final DataType DATA_TYPE = new DataType(Task.class);
}
