/*
 * Admin wrapper around a hierarchy node that shadows its dates, parent and domain ids, batch uid,
 * name, description, data source id and parent name in a local attribute map, keyed by the names
 * in InstitutionalHierarchyNodeDef. Setters write the map and then the inherited node. Getters
 * return the map value and, if it is null, read the inherited value and push it back through the
 * setter so both stores match. Record status and data source batch uid live only in the map, row
 * status is a stub, and validate does nothing, leaving checks to the NotNull annotations on batch
 * uid and name.
 */
package blackboard.admin.data.institutinalhierarchy;

import blackboard.admin.data.IAdminObject;
import blackboard.data.BbAttributes;
import blackboard.data.ValidationException;
import blackboard.persist.Id;
import blackboard.platform.institutionalhierarchy.NodeInternal;
import blackboard.platform.validation.constraints.NotNull;

import java.util.Calendar;

public class InstitutionalHierarchyNode extends NodeInternal
  implements IAdminObject
{
  /**
   * Local map returned by getBbAttributes, holding what the constructor registers and what the
   * setters write.
   */
  private BbAttributes _bbAttributes = new BbAttributes();

  public InstitutionalHierarchyNode()
  {    
    // The RowStatus key is removed before the others are registered, since row status is not
    // tracked here and getRowStatus returns null.
    _bbAttributes.removeBbAttribute("RowStatus");    
    _bbAttributes.setBbEnum("RecStatus", IAdminObject.RecStatus.DEFAULT);
    _bbAttributes.setString("DataSourceBatchUid", null);    
    _bbAttributes.setCalendar("dtcreated", null);
    _bbAttributes.setCalendar("dtmodified", null);
    _bbAttributes.setId("parentId", null);
    _bbAttributes.setId("domainId", null);
    _bbAttributes.setString("batchUid", null);
    _bbAttributes.setId("dataSourceId", null);
    _bbAttributes.setString("name", null);
    _bbAttributes.setString("description", null);
    _bbAttributes.setString("parentName", null);
    // reset runs only after all eleven keys have been registered with their starting values.
    _bbAttributes.reset();
  }

  public BbAttributes getBbAttributes() {
    return _bbAttributes;
  }

  public IAdminObject.RowStatus getRowStatus() {
    return null;
  }

  public void setRowStatus(IAdminObject.RowStatus eRowStatus) {
  }

  public IAdminObject.RecStatus getRecStatus() {
    return (IAdminObject.RecStatus)_bbAttributes.getBbEnum("RecStatus");
  }

  public void setRecStatus(IAdminObject.RecStatus eRecStatus) {
    this._bbAttributes.setBbEnum("RecStatus", eRecStatus);
  }

  public String getDataSourceBatchUid() {
    return this._bbAttributes.getSafeString("DataSourceBatchUid");
  }

  public void setDataSourceBatchUid(String batchUid) {
    this._bbAttributes.setString("DataSourceBatchUid", batchUid);
  }
  
  /**
   * When no created date is cached, this falls back to the inherited created date
   * and stores it as created.
   */
  @Deprecated
  public Calendar getCreatedDate() {    
    Calendar dtcreated = _bbAttributes.getCalendar("dtcreated");
    if(dtcreated == null){
    	dtcreated = super.getCreatedDate();
    	setCreatedDate(dtcreated);
    }
    
    return dtcreated;
  }

  @Deprecated
  public void setCreatedDate(Calendar cCreatedDate) {
    _bbAttributes.setCalendar("dtcreated", cCreatedDate);
    super.setCreatedDate(cCreatedDate);
  }

  /**
   * Same read-through as getCreatedDate: a null cached modified date is replaced by the node's own
   * date and written to both stores.
   */
  public Calendar getModifiedDate() {    
    Calendar dtmodified = _bbAttributes.getCalendar("dtmodified");
    if(dtmodified == null){
    	dtmodified = super.getModifiedDate();
    	setModifiedDate(dtmodified);
    }
    return dtmodified;
  }

  public void setModifiedDate(Calendar cModifiedDate) {
    _bbAttributes.setCalendar("dtmodified", cModifiedDate);
    super.setModifiedDate(cModifiedDate);
  }

  /**
   * Example: with a null cache and node parent id P, this returns P and caches it. A later
   * setParentId(Q) overwrites both stores, so the next read returns Q without consulting the node.
   */
  public Id getParentId() {    
    Id parentId = _bbAttributes.getId("parentId");
    if(parentId == null){
    	parentId = super.getParentId();
    	setParentId(parentId);
    }
    return parentId;
  }

  public void setParentId(Id parentId) {
    _bbAttributes.setId("parentId", parentId);
    super.setParentId(parentId);
  }

  public Id getDomainId() {    
    Id domainId = _bbAttributes.getId("domainId");
    if(domainId == null){
    	domainId = super.getDomainId();
    	setDomainId(domainId);
    }
    return domainId;
  }

  public void setDomainId(Id domainId) {
    _bbAttributes.setId("domainId", domainId);
    super.setDomainId(domainId);
  }

  /**
   * NotNull marks batch uid as required, with its message taken from the data_validation bundle
   * under the key required.
   */
  @NotNull(bundle="data_validation", message="required")
  public String getBatchUid() {    
    // A null cache value triggers the node lookup on every call until a non-null batch uid is
    // stored.
    String batchUid = _bbAttributes.getString("batchUid");
    if(batchUid == null){
    	batchUid = super.getBatchUid();
    	setBatchUid(batchUid);
    }
    return batchUid;
  }

  public void setBatchUid(String batchUid) {
    _bbAttributes.setString("batchUid", batchUid);
    super.setBatchUid(batchUid);
  }

  @NotNull(bundle="data_validation", message="required")
  public String getName() {    
    String name = _bbAttributes.getString("name");
    if(name == null){
    	name = super.getName();
    	setName(name);
    }
    return name;
  }

  public void setName(String name) {
    _bbAttributes.setString("name", name);
    super.setName(name);
  }
  
  public String getDescription() {    
    String description = _bbAttributes.getString("description");
    if(description == null){
    	description = super.getDescription();
    	setDescription(description);
    }
    return description;
  }

  public void setDescription(String description) {
    _bbAttributes.setString("description", description);
    super.setDescription(description);
  }

  /**
   * This class uses the lowercase dataSourceId key, unlike the DataSourceId key used by the
   * association classes.
   */
  public void setDataSourceId(Id dataSourceId)
  {
	  _bbAttributes.setId("dataSourceId", dataSourceId);      
	  super.setDataSourceId(dataSourceId);
  }

  public Id getDataSourceId()
  {
	  Id dataSourceId = _bbAttributes.getId("dataSourceId");
	  if (null == dataSourceId)
	  {
		  dataSourceId = super.getDataSourceId();
		  setDataSourceId(dataSourceId);
	  }
	  return dataSourceId;
  }
  
  public String getParentName() {    
    String parentName = _bbAttributes.getString("parentName");
    if(parentName == null){
    	parentName = super.getParentName();
    	setParentName(parentName);
    }
    return parentName;
  }

  public void setParentName(String parentName) {
    _bbAttributes.setString("parentName", parentName);
    super.setParentName(parentName);
  }

  /**
   * Performs no checks and never throws.
   */
  public void validate()
    throws ValidationException
  {
  }
}
