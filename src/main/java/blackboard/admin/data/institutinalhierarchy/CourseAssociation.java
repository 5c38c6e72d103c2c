/*
 * Admin view of a course-to-node association that mirrors the bean's object, data source, node and
 * parent node ids in its own attribute map, under the keys in CourseAssociationDef. Each setter
 * writes the map and the inherited bean together. Each getter reads the map first and, on null,
 * pulls the bean's value and stores it through the setter. Record status and data source batch uid
 * exist only in the map, while id, dates, row status and validate are fixed stubs that return null
 * or do nothing.
 */
package blackboard.admin.data.institutinalhierarchy;

import blackboard.admin.data.IAdminObject;
import blackboard.data.BbAttributes;
import blackboard.data.ValidationException;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.platform.institutionalhierarchy.service.NodeAssociationBean;

import java.util.Calendar;

public class CourseAssociation extends NodeAssociationBean
  implements IAdminObject
{
  /**
   * Attribute map declared in this class and returned by getBbAttributes; it is separate from any
   * storage the bean has.
   */
  private BbAttributes _bbAttributes = new BbAttributes();

  public static final DataType DATA_TYPE = new DataType(CourseAssociation.class);

  /**
   * Status starts at DEFAULT and every mirrored key starts at null, so the first call to each
   * getter falls through to the bean.
   */
  public CourseAssociation() {
    _bbAttributes.setBbEnum("RecStatus", IAdminObject.RecStatus.DEFAULT);
    _bbAttributes.setString("DataSourceBatchUid", null);
    _bbAttributes.setId("courseId", null);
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
   * getId always returns null and setId ignores its argument; the course id is reached through
   * getObjectId instead.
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
   * Reads courseId; when it is null, copies the bean's object id into both stores. If the bean
   * also returns null, the map stays null and every call repeats the fallback.
   */
  public Id getObjectId()
  {
	  Id objectId = _bbAttributes.getId("courseId");
	  if (null == objectId)
	  {
		  objectId = super.getObjectId();
		  setObjectId(objectId);
	  }
	  return objectId;
  }

  public void setObjectId(Id objectId)
  {
	  _bbAttributes.setId("courseId", objectId);      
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
