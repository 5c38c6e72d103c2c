// Stand-in for the host platform's user portal-role record (attribute-backed): only the members that blackboard.admin calls.
package blackboard.data.user;

import blackboard.data.BbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;

public class UserRole extends BbObject
{
    private static final long serialVersionUID = 1L;
    public static final DataType DATA_TYPE = new DataType(UserRole.class);

    public UserRole()
    {
        _bbAttributes.setId("UserId", Id.UNSET_ID);
        _bbAttributes.setId("DataSourceId", Id.UNSET_ID);
        _bbAttributes.setBbEnum("RowStatus", null);
        _bbAttributes.reset();
    }

    @Override
    public DataType getDataType()
    {
        return DATA_TYPE;
    }

    public Id getUserId()
    {
        return _bbAttributes.getSafeId("UserId");
    }

    public void setUserId(Id v)
    {
        _bbAttributes.setId("UserId", v);
    }
}
