// Stand-in for the host platform's admin category record (attribute-backed): only the members that blackboard.admin calls.
package blackboard.data.category;

import blackboard.data.BbObject;
import blackboard.persist.Id;

public abstract class BbAdminCategory extends BbObject
{
    private static final long serialVersionUID = 1L;

    protected BbAdminCategory()
    {
        _bbAttributes.setString("BatchUid", null);
        _bbAttributes.setString("Title", null);
        _bbAttributes.setString("Description", null);
        _bbAttributes.setId("ParentId", Id.UNSET_ID);
        _bbAttributes.setId("DataSourceId", Id.UNSET_ID);
        _bbAttributes.setBoolean("IsAvailable", true);
        _bbAttributes.setBoolean("IsRestricted", false);
        _bbAttributes.setBoolean("FrontPageInd", false);
        _bbAttributes.setBbEnum("RowStatus", null);
        _bbAttributes.reset();
    }

    public String getBatchUid()
    {
        return _bbAttributes.getString("BatchUid");
    }

    public void setBatchUid(String v)
    {
        _bbAttributes.setString("BatchUid", v);
    }

    public String getTitle()
    {
        return _bbAttributes.getString("Title");
    }

    public void setTitle(String v)
    {
        _bbAttributes.setString("Title", v);
    }

    public String getDescription()
    {
        return _bbAttributes.getString("Description");
    }

    public void setDescription(String v)
    {
        _bbAttributes.setString("Description", v);
    }

    public Id getParentId()
    {
        return _bbAttributes.getSafeId("ParentId");
    }

    public Id getDataSourceId()
    {
        return _bbAttributes.getSafeId("DataSourceId");
    }
}
