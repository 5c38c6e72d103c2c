// Stand-in for the host platform's data integration record: only the members that blackboard.admin calls.
package blackboard.platform.dataintegration;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class DataIntegration
{
    public static final DataType DATA_TYPE = new DataType(DataIntegration.class);

    private final Id _id;

    DataIntegration(Id id)
    {
        _id = id;
    }

    public Id getId()
    {
        return _id;
    }
}
