/*
 * Keeps a platform user together with the keys a snapshot feed needs: row and rec status, data
 * source batch uid and a replacement batch uid, all held as named entries in the inherited
 * _bbAttributes. The constructor sets defaults, the getters and setters read and write those
 * entries by name, and validate checks the key strings before the record is saved. The dirty flags
 * of these entries matter to callers: the two data source setters clear each other's flag, and
 * validate looks at ReplacementBatchUid only when its flag is set.
 */
package blackboard.admin.data.user;

import blackboard.admin.data.AdminObjectDef;
import blackboard.admin.data.FieldValidationUtility;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.ValidationWarning;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

import java.text.MessageFormat;

/**
 * A user as a snapshot record: the platform user plus the admin keys (batch uids, rec and row
 * status, data source).
 */
@PublicAPI
public class Person extends User implements IAdminObject
{
  private static final long serialVersionUID = 1L;

  public Person()
  {
    super();
    // ROW_STATUS is removed and then set again, so the entry holds a RowStatus enum from the
    // start.
    _bbAttributes.removeBbAttribute(AdminObjectDef.ROW_STATUS);
    _bbAttributes.setBbEnum(AdminObjectDef.ROW_STATUS, RowStatus.DEFAULT);
    _bbAttributes.setBbEnum(AdminObjectDef.REC_STATUS, RecStatus.DEFAULT);
    _bbAttributes.setString(AdminObjectDef.DATA_SOURCE_BATCH_UID, null);
    _bbAttributes.setString("ReplacementBatchUid", null);
    // reset comes after the defaults. The dirty checks in validate and in the persisters are meant
    // to react to values set later, not to these defaults.
    _bbAttributes.reset();
  }

  @Override
  public RowStatus getRowStatus()
  {
    return (RowStatus)_bbAttributes.getBbEnum(AdminObjectDef.ROW_STATUS);
  }

  @Override
  public void setRowStatus(RowStatus eRowStatus)
  {
    _bbAttributes.setBbEnum(AdminObjectDef.ROW_STATUS, eRowStatus);
  }

  @Override
  public RecStatus getRecStatus()
  {
    return (RecStatus)_bbAttributes.getBbEnum(AdminObjectDef.REC_STATUS);
  }

  @Override
  public void setRecStatus(RecStatus eRecStatus)
  {
    _bbAttributes.setBbEnum(AdminObjectDef.REC_STATUS, eRecStatus);
  }

  @Override
  public String getDataSourceBatchUid()
  {
    // getSafeString is used for the read, so callers work with the value without a null check of
    // their own.
    return _bbAttributes.getSafeString(AdminObjectDef.DATA_SOURCE_BATCH_UID);
  }

  @Override
  public void setDataSourceBatchUid(String batchUid)
  {
    _bbAttributes.setString(AdminObjectDef.DATA_SOURCE_BATCH_UID, batchUid);
    // A data source can be named by batch uid or by id. Clearing the other key's dirty flag leaves
    // only the one set last marked as changed.
    _bbAttributes.getBbAttribute(AdminObjectDef.DATA_SOURCE_ID).setIsDirty(false);
  }

  @Override
  public void setDataSourceId(Id iDataSourceId)
  {
    _bbAttributes.setId(AdminObjectDef.DATA_SOURCE_ID, iDataSourceId);
    // This is the mirror of setDataSourceBatchUid: setting the id unmarks the batch uid.
    _bbAttributes.getBbAttribute(AdminObjectDef.DATA_SOURCE_BATCH_UID).setIsDirty(false);
  }

  public String getReplacementBatchUid()
  {
    return _bbAttributes.getSafeString("ReplacementBatchUid");
  }

  public void setReplacementBatchUid(String batchUid)
  {
    _bbAttributes.setString("ReplacementBatchUid", batchUid);
  }

  @Override
  public void validate() throws ValidationException
  {
    // Warnings for every failing field are collected into one exception. A caller then sees all
    // bad keys at once rather than only the first.
    ValidationException ve = new ValidationException();
    String cstr = ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.constraint");
    MessageFormat mf = new MessageFormat(ConfigurationManager.getGlobalLocaleExceptionMessage("data.validation.field"));

    // Each key may be at most 256 characters. DataSourceBatchUid is checked with the flag true,
    // while BatchUid and ReplacementBatchUid are checked with false.
    if (!FieldValidationUtility.isValidString(getDataSourceBatchUid(), true, 256))
    {
      ve.addWarning(new ValidationWarning(mf.format(new Object[] { "DataSourceBatchUid" }), cstr));
    }
    if (!FieldValidationUtility.isValidString(getBatchUid(), false, 256))
    {
      ve.addWarning(new ValidationWarning(mf.format(new Object[] { "BatchUid" }), cstr));
    }
    // A replacement key is checked only after it has been set, for example by changeKey. A plain
    // record with no replacement passes this check.
    if (_bbAttributes.getBbAttribute("ReplacementBatchUid").getIsDirty()
        && !FieldValidationUtility.isValidString(getReplacementBatchUid(), false, 256))
    {
      ve.addWarning(new ValidationWarning(mf.format(new Object[] { "ReplacementBatchUid" }), cstr));
    }
    if (ve.getWarnings().size() > 0)
    {
      throw ve;
    }
  }
}
