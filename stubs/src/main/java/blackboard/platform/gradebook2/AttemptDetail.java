// Stand-in for the host platform's gradebook attempt detail record: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.DataType;

public class AttemptDetail
{
    public static final DataType DATA_TYPE = new DataType(AttemptDetail.class);
}
