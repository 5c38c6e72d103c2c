// Stand-in for the host platform's staged grading record: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.DataType;

public class AttemptStagedGrading
{
    public static final DataType DATA_TYPE = new DataType(AttemptStagedGrading.class);
}
