// Stand-in for the host platform's group staged grading record: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.DataType;

public class GroupAttemptStagedGrading
{
    public static final DataType DATA_TYPE = new DataType(GroupAttemptStagedGrading.class);
}
