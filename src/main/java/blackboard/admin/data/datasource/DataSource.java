/*
 * Administrative data source record that keeps its values in the inherited attribute map under
 * string keys and adds replacement batch uid, record status and row status to the base data
 * source. The getters and setters only read and write that map. validate checks the stored batch
 * identifiers and the description together and throws one exception carrying a warning for each
 * failing field.
 */
package blackboard.admin.data.datasource;

import blackboard.admin.data.FieldValidationUtility;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.ValidationWarning;
import blackboard.data.datasource.BbDataSource;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

import java.text.MessageFormat;

@PublicAPI
public class DataSource extends BbDataSource implements IAdminObject
{
  private static final long serialVersionUID = -7422194390748841300L;

  /**
   * Registers ReplacementBatchUid as null and then calls reset, so a new object starts with that
   * attribute present; validate looks at it only once its dirty flag is set.
   */
  public DataSource()
  {
    _bbAttributes.setString("ReplacementBatchUid", null);
    _bbAttributes.reset();
  }  

  public String getReplacementBatchUid()
  {
    return _bbAttributes.getString("ReplacementBatchUid");
  }

  public void setReplacementBatchUid(String batchUid)
  {
    _bbAttributes.setString("ReplacementBatchUid", batchUid);
  }

  public RecStatus getRecStatus()
  {
    return (RecStatus)_bbAttributes.getBbEnum("RecStatus");
  }

  public void setRecStatus(RecStatus eRecStatus)
  {
    this._bbAttributes.setBbEnum("RecStatus", eRecStatus);
  }

  public RowStatus getRowStatus()
  {
    return (RowStatus)_bbAttributes.getBbEnum("RowStatus");
  }

  public void setRowStatus(RowStatus eRowStatus)
  {
    this._bbAttributes.setBbEnum("RowStatus", eRowStatus);
  }

  public String getDataSourceBatchUid()
  {
    return this._bbAttributes.getSafeString("DataSourceBatchUid");
  }

  public void setDataSourceBatchUid(String batchUid)
  {
    this._bbAttributes.setString("DataSourceBatchUid", batchUid);

    // Storing the batch uid clears the dirty flag of the DataSourceId attribute, not of
    // DataSourceBatchUid.
    this._bbAttributes.getBbAttribute("DataSourceId").setIsDirty(false);
  }

  /**
   * The data source id is this object's own id from the base class, so this getter and setter pair
   * are aliases for getId and setId.
   */
  public Id getDataSourceId()
  {
    return super.getId();
  }

  public void setDataSourceId(Id iDataSourceId)
  {
    super.setId(iDataSourceId);
  }

  public void validate()
    throws ValidationException
  {
    ValidationException ve = new ValidationException();

    String colName = "";
    // One MessageFormat and one args array are reused for every field; args[0] is replaced with
    // the column name before each format call.
    Object[] args = { colName };
    String cstr = ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.constraint");
    MessageFormat mf = new MessageFormat(ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.field"));

    colName = "BatchUid";
    args[0] = colName;
    if (!FieldValidationUtility.isValidString(getBatchUid(), false, 256)) {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));
    }

    // ReplacementBatchUid is checked against the 256 limit only when its attribute is dirty, so a
    // value that has not changed since construction is skipped.
    if (getBbAttributes().getBbAttribute("ReplacementBatchUid").getIsDirty())
    {
      colName = "ReplacementBatchUid";
      args[0] = colName;
      if (!FieldValidationUtility.isValidString(getReplacementBatchUid(), false, 256)) {
        ve.addWarning(new ValidationWarning(mf.format(args), cstr));
      }
    }

    colName = "Description";
    args[0] = colName;
    if (!FieldValidationUtility.isValidString(getDescription(), true, 128)) {
      ve.addWarning(new ValidationWarning(mf.format(args), cstr));
    }

    // Warnings accumulate across all checks, so an invalid BatchUid and Description together
    // produce one exception with two warnings.
    if (ve.getWarnings().size() > 0)
      throw ve;
  }
}
