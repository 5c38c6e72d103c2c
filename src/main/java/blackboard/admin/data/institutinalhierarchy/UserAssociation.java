package blackboard.admin.data.institutinalhierarchy;

import blackboard.admin.data.IAdminObject;
import blackboard.data.BbAttributes;
import blackboard.data.ValidationException;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.platform.institutionalhierarchy.service.NodeAssociationBean;

import java.util.Calendar;

/**
 * Association of a user with an institutional hierarchy node.
 */

public class UserAssociation extends NodeAssociationBean implements IAdminObject
  {
  /**
   * Attribute map kept by this class itself rather than inherited; every getter and setter below
   * reads and writes these named entries.
   */
  private BbAttributes _bbAttributes = new BbAttributes();
  public static final DataType DATA_TYPE = new DataType(UserAssociation.class);

  /**
   * Constructor.
   */
  public UserAssociation()
    {
    super();
    // Each field is registered with a null value so later getId and getSafeString lookups find an
    // existing attribute.
    _bbAttributes.setBbEnum("RecStatus", RecStatus.DEFAULT);
    _bbAttributes.setString("DataSourceBatchUid", null);
    _bbAttributes.setId("userId", null);
    _bbAttributes.setId("DataSourceId", null);
    _bbAttributes.setId("nodeId", null);
    _bbAttributes.setId("parentNodeId", null);
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.data.BbObject#getBbAttributes()
   */
  public BbAttributes getBbAttributes()
    {
    return _bbAttributes;
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.persist.PersistableObject#getDataType()
   */
  public DataType getDataType()
    {
    return DATA_TYPE;
    }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.data.IAdminObject#getRecStatus()
   */
  public RecStatus getRecStatus()
    {
    return (RecStatus) _bbAttributes.getBbEnum("RecStatus");
    }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.data.IAdminObject#setRecStatus(blackboard.admin.data
   * .
   * IAdminObject$RecStatus)
   */
  public void setRecStatus(RecStatus eRecStatus)
    {
    _bbAttributes.setBbEnum("RecStatus", eRecStatus);
    }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.data.IAdminObject#getDataSourceBatchUid()
   */
  public String getDataSourceBatchUid()
    {
    return _bbAttributes.getSafeString("DataSourceBatchUid");
    }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.data.IAdminObject#setDataSourceBatchUid(java.lang
   * .String)
   */
  public void setDataSourceBatchUid(String batchUid)
    {
    _bbAttributes.setString("DataSourceBatchUid", batchUid);
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#getCreatedDate()
   */
  @Deprecated
  public Calendar getCreatedDate()
    {
    // No created date is held, so callers always get null here.
    return null;
    }

  /**
   * The created date is not stored; this method does nothing.
   * 
   * @see blackboard.admin.data.IAdminObject#setCreatedDate(java.util.
   *      Calendar)
   */
  @Deprecated
  public void setCreatedDate(Calendar cCreatedDate)
    {
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#getModifiedDate()
   */
  public Calendar getModifiedDate()
    {
    // No modified date is held, so callers always get null here.
    return null;
    }

  /**
   * The modified date is not stored; this method does nothing.
   * 
   * @param cModifiedDate
   * @see blackboard.admin.data.IAdminObject#setModifiedDate(java.util
   *      .Calendar)
   */
  public void setModifiedDate(Calendar cModifiedDate)
    {
    }

  /**
   * This object has no id of its own: getId always returns null and setId ignores its argument.
   */
  public Id getId()
    {
    return null;
    }

  public void setId(Id id)
    {
    }

  /**
   * Row status is not held either; getRowStatus always returns null and setRowStatus does nothing.
   */
  public RowStatus getRowStatus()
    {
    return null;
    }

  public void setRowStatus(RowStatus eRowStatus)
    {
    }

  public Id getObjectId()
    {
    // the user id is kept both in the local attributes and in the superclass;
    // when the local copy is missing, take it from the superclass and store it.
    Id objectId = _bbAttributes.getId("userId");
    // A null local copy falls back to the superclass value and stores it back, so later calls read
    // the local copy. If the superclass value is also null, the lookup repeats on every call.
    if (null == objectId)
      {
      objectId = super.getObjectId();
      // Goes through setObjectId so the local attribute and the superclass stay equal.
      setObjectId(objectId);
      }

    return objectId;
    }

  /**
   * Writes both copies so getObjectId and superclass readers see the same user id.
   */
  public void setObjectId(Id objectId)
    {
    _bbAttributes.setId("userId", objectId);
    super.setObjectId(objectId);
    }

  public void setDataSourceId(Id dataSourceId)
    {
    _bbAttributes.setId("DataSourceId", dataSourceId);
    super.setDataSourceId(dataSourceId);
    }

  public Id getDataSourceId()
    {
    Id dataSourceId = _bbAttributes.getId("DataSourceId");
    // Same fallback as getObjectId: the local attribute first, then the superclass value, written
    // back to both.
    if (null == dataSourceId)
      {
      dataSourceId = super.getDataSourceId();
      setDataSourceId(dataSourceId);
      }

    return dataSourceId;
    }

  public void setNodeId(Id miNodeId)
    {
    _bbAttributes.setId("nodeId", miNodeId);
    super.setNodeId(miNodeId);
    }

  public Id getNodeId()
    {
    Id nodeId = _bbAttributes.getId("nodeId");
    // Same fallback as getObjectId for the node id.
    if (null == nodeId)
      {
      nodeId = super.getNodeId();
      setNodeId(nodeId);
      }

    return nodeId;
    }

  public void setParentNodeId(Id miParentNodeId)
    {
    _bbAttributes.setId("parentNodeId", miParentNodeId);
    super.setParentNodeId(miParentNodeId);
    }

  public Id getParentNodeId()
    {
    Id parentNodeId = _bbAttributes.getId("parentNodeId");
    // Same fallback as getObjectId for the parent node id.
    if (null == parentNodeId)
      {
      parentNodeId = super.getParentNodeId();
      setParentNodeId(parentNodeId);
      }

    return parentNodeId;
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#validate()
   */
  public void validate() throws ValidationException
    {
    }
  }
