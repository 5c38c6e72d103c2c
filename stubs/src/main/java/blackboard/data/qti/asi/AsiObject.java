// Stand-in for the host platform's assessment record: only the members that blackboard.admin calls.
package blackboard.data.qti.asi;

import blackboard.persist.DataType;

public class AsiObject
{
    public static final DataType DATA_TYPE = new DataType(AsiObject.class);
}
