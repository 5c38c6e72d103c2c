// Stand-in for the host platform's institutional-hierarchy node (a plain bean): only the members that blackboard.admin calls.
package blackboard.platform.institutionalhierarchy;

import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.io.Serializable;
import java.util.Calendar;

public class NodeInternal implements Serializable
{
    private static final long serialVersionUID = 1L;
    public static final DataType DATA_TYPE = new DataType(NodeInternal.class);
    private Id _id = Id.UNSET_ID;
    private Calendar _createdDate;
    private Calendar _modifiedDate;
    private Id _parentId;
    private Id _domainId;
    private String _batchUid;
    private String _name;
    private String _description;
    private Id _dataSourceId;
    private String _parentName;

    public DataType getDataType()
    {
        return DATA_TYPE;
    }

    public Id getId()
    {
        return _id;
    }

    public void setId(Id v)
    {
        _id = v;
    }

    public Calendar getCreatedDate()
    {
        return _createdDate;
    }

    public void setCreatedDate(Calendar v)
    {
        _createdDate = v;
    }

    public Calendar getModifiedDate()
    {
        return _modifiedDate;
    }

    public void setModifiedDate(Calendar v)
    {
        _modifiedDate = v;
    }

    public Id getParentId()
    {
        return _parentId;
    }

    public void setParentId(Id v)
    {
        _parentId = v;
    }

    public Id getDomainId()
    {
        return _domainId;
    }

    public void setDomainId(Id v)
    {
        _domainId = v;
    }

    public String getBatchUid()
    {
        return _batchUid;
    }

    public void setBatchUid(String v)
    {
        _batchUid = v;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String v)
    {
        _name = v;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String v)
    {
        _description = v;
    }

    public Id getDataSourceId()
    {
        return _dataSourceId;
    }

    public void setDataSourceId(Id v)
    {
        _dataSourceId = v;
    }

    public String getParentName()
    {
        return _parentName;
    }

    public void setParentName(String v)
    {
        _parentName = v;
    }
}
