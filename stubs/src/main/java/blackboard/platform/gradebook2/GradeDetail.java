// Stand-in for the host platform's grade detail record: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.DataType;

public class GradeDetail
{
    public static final DataType DATA_TYPE = new DataType(GradeDetail.class);
}
