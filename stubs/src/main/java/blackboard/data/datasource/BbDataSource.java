// Stand-in for the host platform's data source record (attribute-backed): only the members that blackboard.admin calls.
package blackboard.data.datasource;

import blackboard.data.BbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;

/** Registers RowStatus, RecStatus (no value) and DataSourceId besides its own fields, for the admin record. */
public class BbDataSource extends BbObject
{
    private static final long serialVersionUID = 1L;
    public static final DataType DATA_TYPE = new DataType(BbDataSource.class);

    public BbDataSource()
    {
        _bbAttributes.setString("BatchUid", null);
        _bbAttributes.setString("Description", null);
        _bbAttributes.setId("DataSourceId", Id.UNSET_ID);
        _bbAttributes.setBbEnum("RowStatus", null);
        _bbAttributes.setBbEnum("RecStatus", null);
        _bbAttributes.reset();
    }

    @Override
    public DataType getDataType()
    {
        return DATA_TYPE;
    }

    public String getBatchUid()
    {
        return _bbAttributes.getString("BatchUid");
    }

    public void setBatchUid(String v)
    {
        _bbAttributes.setString("BatchUid", v);
    }

    public String getDescription()
    {
        return _bbAttributes.getString("Description");
    }

    public void setDescription(String v)
    {
        _bbAttributes.setString("Description", v);
    }
}
