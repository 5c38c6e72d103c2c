/*
 * Admin view of an organization-to-node association, built like CourseAssociation but storing the
 * object id under organizationId. Its own attribute map caches the object, data source, node and
 * parent node ids. Setters update the map and then the inherited bean, and getters return the
 * cached id or, when it is null, fetch the bean's value and cache it through the setter. Record
 * status and data source batch uid are kept only in the map, while id, created and modified dates,
 * row status and validate are stubs that return null or do nothing.
 */
package blackboard.admin.data.institutinalhierarchy;

import blackboard.admin.data.IAdminObject;
import blackboard.data.BbAttributes;
import blackboard.data.ValidationException;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.platform.institutionalhierarchy.service.NodeAssociationBean;

import java.util.Calendar;

public class OrganizationAssociation extends NodeAssociationBean
  implements IAdminObject
{
  private BbAttributes _bbAttributes = new BbAttributes();

  public static final DataType DATA_TYPE = new DataType(OrganizationAssociation.class);

  /**
   * Status begins as DEFAULT, and the four id keys begin null so the first read of each comes from
   * the bean.
   */
  public OrganizationAssociation() {
    _bbAttributes.setBbEnum("RecStatus", IAdminObject.RecStatus.DEFAULT);
    _bbAttributes.setString("DataSourceBatchUid", null);
    _bbAttributes.setId("organizationId", null);
    _bbAttributes.setId("DataSourceId", null);
    _bbAttributes.setId("domainId", null);
    _bbAttributes.setId("parentDomainId", null);
  }

  public BbAttributes getBbAttributes() {
    return _bbAttributes;
  }

  public DataType getDataType() {
    return DATA_TYPE;
  }

  public IAdminObject.RecStatus getRecStatus() {
    return (IAdminObject.RecStatus)_bbAttributes.getBbEnum("RecStatus");
  }

  public void setRecStatus(IAdminObject.RecStatus eRecStatus) {
    _bbAttributes.setBbEnum("RecStatus", eRecStatus);
  }

  public String getDataSourceBatchUid()
  {
    return _bbAttributes.getSafeString("DataSourceBatchUid");
  }

  public void setDataSourceBatchUid(String batchUid) {
    _bbAttributes.setString("DataSourceBatchUid", batchUid);
  }

  @Deprecated
  public Calendar getCreatedDate() {
    return null;
  }

  @Deprecated
  public void setCreatedDate(Calendar cCreatedDate) {
  }

  public Calendar getModifiedDate() {
    return null;
  }

  public void setModifiedDate(Calendar cModifiedDate) {
  }

  /**
   * Always returns null, and setId discards its input.
   */
  public Id getId() {
    return null;
  }

  public void setId(Id id) {
  }

  public IAdminObject.RowStatus getRowStatus() {
    return null;
  }

  public void setRowStatus(IAdminObject.RowStatus eRowStatus) {
  }

  public void validate()
    throws ValidationException
  {
  }

  /**
   * On a cache miss where the map holds null and the bean holds id X, X is returned and written to
   * organizationId and back into the bean, so later calls return X from the map.
   */
  public Id getObjectId()
  {
	  Id objectId = _bbAttributes.getId("organizationId");
	  if (null == objectId)
	  {
		  objectId = super.getObjectId();
		  setObjectId(objectId);
	  }
	  return objectId;
  }

  public void setObjectId(Id objectId)
  {
	  _bbAttributes.setId("organizationId", objectId);      
	  super.setObjectId(objectId);
  }
  
  /**
   * Uses the key DataSourceId with a capital D, the same key as CourseAssociation and different
   * from the node class's dataSourceId.
   */
  public void setDataSourceId(Id dataSourceId)
  {
	  _bbAttributes.setId("DataSourceId", dataSourceId);      
	  super.setDataSourceId(dataSourceId);
  }

  public Id getDataSourceId()
  {
	  Id dataSourceId = _bbAttributes.getId("DataSourceId");
	  if (null == dataSourceId)
	  {
		  dataSourceId = super.getDataSourceId();
		  setDataSourceId(dataSourceId);
	  }
	  return dataSourceId;
  }

  public void setNodeId(Id miNodeId)
  {
	  _bbAttributes.setId("domainId", miNodeId);      
	  super.setNodeId(miNodeId);
  }

  public Id getNodeId()
  {
	  Id nodeId = _bbAttributes.getId("domainId");
	  if (null == nodeId)
	  {
		  nodeId = super.getNodeId();
		  setNodeId(nodeId);
	  }
	  return nodeId;
  }

  public void setParentNodeId(Id miParentNodeId)
  {
	  _bbAttributes.setId("parentDomainId", miParentNodeId);      
	  super.setParentNodeId(miParentNodeId);
  }

  public Id getParentNodeId()
  {
	  Id parentNodeId = _bbAttributes.getId("parentDomainId");
	  if (null == parentNodeId)
	  {
		  parentNodeId = super.getParentNodeId();
		  setParentNodeId(parentNodeId);
	  }
	  return parentNodeId;
  }

}
