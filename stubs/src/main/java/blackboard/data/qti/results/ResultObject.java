// Stand-in for the host platform's assessment result record: only the members that blackboard.admin calls.
package blackboard.data.qti.results;

import blackboard.persist.DataType;

public class ResultObject
{
    public static final DataType DATA_TYPE = new DataType(ResultObject.class);
}
