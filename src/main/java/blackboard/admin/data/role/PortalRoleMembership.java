package blackboard.admin.data.role;

import blackboard.admin.data.FieldValidationUtility;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.ValidationWarning;
import blackboard.data.user.UserRole;
import blackboard.persist.Id;

import java.text.MessageFormat;

public class PortalRoleMembership extends UserRole implements IAdminObject
  {
  /**
   * Fixed serial version so serialized forms stay compatible while the class changes.
   */
  private static final long serialVersionUID = -4485540239512174103L;

  /**
   * Constructor.
   */
  public PortalRoleMembership()
    {
    super();

    // replace the inherited row status attribute with the admin row status.
    _bbAttributes.removeBbAttribute("RowStatus");
    _bbAttributes.setBbEnum("RowStatus", RowStatus.DEFAULT);
    _bbAttributes.setString("DataSourceBatchUid", null);
    _bbAttributes.setBbEnum("RecStatus", RecStatus.DEFAULT);
    _bbAttributes.setString("PersonBatchUid", null);
    _bbAttributes.setString("PortalRoleBatchUid", null);
    // Marks every attribute just set as clean, so defaults do not count as changes.
    _bbAttributes.reset();
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#getRowStatus()
   */
  public RowStatus getRowStatus()
    {
    return (RowStatus) _bbAttributes.getBbEnum("RowStatus");
    }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.data.IAdminObject#setRowStatus(blackboard.admin.data
   * .
   * IAdminObject$RowStatus)
   */
  public void setRowStatus(RowStatus eRowStatus)
    {
    _bbAttributes.setBbEnum("RowStatus", eRowStatus);
    }

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.data.IAdminObject#getDataSourceId()
   */
  public Id getDataSourceId()
    {
    return _bbAttributes.getSafeId("DataSourceId");
    }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.data.IAdminObject#setDataSourceId(blackboard.persist
   * .Id)
   */
  public void setDataSourceId(Id iDataSourceId)
    {
    _bbAttributes.setId("DataSourceId", iDataSourceId);
    // The data source id and the batch uid identify the same source; setting one clears the dirty
    // flag on the other so only the value set last counts as changed.
    _bbAttributes.getBbAttribute("DataSourceBatchUid").setIsDirty(false);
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
    // Mirror of setDataSourceId: setting the batch uid clears the dirty flag on the data source
    // id.
    _bbAttributes.getBbAttribute("DataSourceId").setIsDirty(false);
    }

  /**
   * Returns a batch UID for the person.
   * 
   * @return A batch UID.
   */
  public String getPersonBatchUid()
    {
    return _bbAttributes.getSafeString("PersonBatchUid");
    }

  /**
   * Sets a batch UID for the person.
   * 
   * @param batchUid
   *          A batch UID.
   */
  public void setPersonBatchUid(String batchUid)
    {
    _bbAttributes.setString("PersonBatchUid", batchUid);
    }

  /**
   * Returns a batch UID for the portal role.
   * 
   * @return A batch UID.
   */
  public String getPortalRoleBatchUid()
    {
    return _bbAttributes.getSafeString("PortalRoleBatchUid");
    }

  /**
   * Sets a batch UID for the portal role.
   * 
   * @param batchUid
   *          A batch UID.
   */
  public void setPortalRoleBatchUid(String batchUid)
    {
    _bbAttributes.setString("PortalRoleBatchUid", batchUid);
    }

  /**
   * Return the person ID.
   * 
   * @return The person ID.
   */
  public Id getPersonId()
    {
    // The person id is the inherited user id; no separate attribute exists.
    return getUserId();
    }

  /**
   * Sets the person ID.
   * 
   * @param id
   *          The person ID.
   */
  public void setPersonId(Id id)
    {
    setUserId(id);
    }

  /**
   * Validates a portal role membership.
   */
  public void validate() throws ValidationException
    {
    ValidationException ve = new ValidationException();
    String colName = "";
    // args holds a reference to the array, not to colName, so args[0] is set again before each
    // format call.
    Object[] args = { colName };
    String cstr = ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.constraint");
    MessageFormat mf = new MessageFormat(ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.field"));

    colName = "DataSourceBatchUid";
    args[0] = colName;
    // Each batch uid may be empty and may have at most 256 characters.
    if (!FieldValidationUtility.isValidString(getDataSourceBatchUid(), true, 256))
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));

    colName = "PersonBatchUid";
    args[0] = colName;
    if (!FieldValidationUtility.isValidString(getPersonBatchUid(), true, 256))
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));

    colName = "PortalRoleBatchUid";
    args[0] = colName;
    if (!FieldValidationUtility.isValidString(getPortalRoleBatchUid(), true, 256))
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));

    if (ve.getWarnings().size() > 0)
      throw ve;
    }

  }
