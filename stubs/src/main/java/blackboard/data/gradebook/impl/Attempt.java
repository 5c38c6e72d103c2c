// Stand-in for the host platform's gradebook attempt record: only the members that blackboard.admin calls.
package blackboard.data.gradebook.impl;

import blackboard.persist.DataType;

public class Attempt
{
    public static final DataType DATA_TYPE = new DataType(Attempt.class);
}
