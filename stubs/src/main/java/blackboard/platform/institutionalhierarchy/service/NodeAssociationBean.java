// Stand-in for the host platform's institutional-hierarchy association (a plain bean): only the members that blackboard.admin calls.
package blackboard.platform.institutionalhierarchy.service;

import blackboard.persist.Id;

import java.io.Serializable;

public class NodeAssociationBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    private Id _objectId;
    private Id _dataSourceId;
    private Id _nodeId;
    private Id _parentNodeId;

    public Id getObjectId()
    {
        return _objectId;
    }

    public void setObjectId(Id v)
    {
        _objectId = v;
    }

    public Id getDataSourceId()
    {
        return _dataSourceId;
    }

    public void setDataSourceId(Id v)
    {
        _dataSourceId = v;
    }

    public Id getNodeId()
    {
        return _nodeId;
    }

    public void setNodeId(Id v)
    {
        _nodeId = v;
    }

    public Id getParentNodeId()
    {
        return _parentNodeId;
    }

    public void setParentNodeId(Id v)
    {
        _parentNodeId = v;
    }
}
