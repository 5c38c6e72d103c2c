package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.AdminCategory;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * DB persistence of course and organization categories: a record given by id takes its batch uid
 * from its stored row, and changeKey gives a category a new batch uid.
 */
@Deprecated
public abstract class AdminCategoryDbPersister<E extends AdminCategory> extends AdminCategoryBaseDbPersister<E>
{
  /**
   * Only "BatchUid" is refreshed from the stored row.
   */
  protected AdminCategoryDbPersister(DbObjectMap persisterMap, DbObjectMap insertMap, DbObjectMap deleteMap,
      String sessionTag, String[] constraints)
  {
    super(persisterMap, insertMap, deleteMap, sessionTag, constraints, "BatchUid");
  }

  /**
   * On success the record's batch uid equals strNewKey; a ValidationException from update passes
   * through unchanged.
   */
  public void changeKey(E obj, String strNewKey) throws PersistenceException, ValidationException,
      ConstraintViolationException, KeyNotFoundException
  {
    // The new key only takes effect through update, which writes it and then moves it into the
    // batch uid.
    obj.setReplacementBatchUid(strNewKey);

    try
    {
      update(obj);
    }
    catch (PersistenceException pe)
    {
      // A key clash, for example with an existing batch uid, is reported through the constraint
      // names.
      _checkForConstraintViolation(pe, _constraints);
    }
  }
}
