// Stand-in for the host platform's grade history record: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.DataType;

public class GradeHistoryEntry
{
    public static final DataType DATA_TYPE = new DataType(GradeHistoryEntry.class);
}
