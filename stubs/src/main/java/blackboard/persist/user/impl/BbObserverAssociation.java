// Stand-in for the host platform's observer association record (attribute-backed): only the members that blackboard.admin calls.
package blackboard.persist.user.impl;

import blackboard.data.BbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;

public class BbObserverAssociation extends BbObject
{
    private static final long serialVersionUID = 1L;
    public static final DataType DATA_TYPE = new DataType(BbObserverAssociation.class);

    public BbObserverAssociation()
    {
        _bbAttributes.setId("ObserverId", Id.UNSET_ID);
        _bbAttributes.setId("UsersId", Id.UNSET_ID);
        _bbAttributes.setBbEnum("RowStatus", null);
        _bbAttributes.reset();
    }

    @Override
    public DataType getDataType()
    {
        return DATA_TYPE;
    }

    public void setObserverId(Id v)
    {
        _bbAttributes.setId("ObserverId", v);
    }

    public void setUsersId(Id v)
    {
        _bbAttributes.setId("UsersId", v);
    }
}
