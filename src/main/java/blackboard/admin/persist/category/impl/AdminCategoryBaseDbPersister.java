/*
 * Shares DB save, insert, update, remove and snapshot-session handling among category and
 * category-membership persisters. Each subclass passes its maps, session tag, constraint names and
 * batch uid attribute names, and supplies loadById. Before saving or updating, resolveBatchUid
 * fills the batch uids of a record known only by id from its stored row, so validate and the
 * procedures see complete keys. After a save or update, resolveReplacementBatchUid moves a
 * replacement batch uid into BatchUid, so the object in memory matches the row it now keys.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.data.BbAttribute;
import blackboard.data.BbAttributes;
import blackboard.data.BbObject;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;

import java.util.List;

/**
 * DB persistence of categories and category memberships: they differ only in their maps, their
 * session tag, their constraint names and the batch uids that a record given by id takes from its
 * stored row.
 */
@Deprecated
public abstract class AdminCategoryBaseDbPersister<E extends BbObject & IAdminObject> extends SnapshotDbPersister<E>
{
  /**
   * _map drives save and update, _insertMap drives insert and _deleteMap drives remove.
   */
  private final DbObjectMap _map;
  private final DbObjectMap _insertMap;
  private final DbObjectMap _deleteMap;
  private final String _sessionTag;
  /**
   * These are the unique constraint names. _checkForConstraintViolation compares a failed insert
   * against them.
   */
  protected final String[] _constraints;
  /**
   * These are the attribute names that make up the record's key. Categories have one, BatchUid;
   * memberships have two, CategoryBatchUid and GroupBatchUid.
   */
  private final String[] _batchUids;

  protected AdminCategoryBaseDbPersister(DbObjectMap map, DbObjectMap insertMap, DbObjectMap deleteMap,
      String sessionTag, String[] constraints, String... batchUids)
  {
    _map = map;
    _insertMap = insertMap;
    _deleteMap = deleteMap;
    _sessionTag = sessionTag;
    _constraints = constraints;
    _batchUids = batchUids;
  }

  /**
   * Loads the records matching a template that carries only the id of the given record.
   */
  protected abstract List<E> loadById(E objInput) throws PersistenceException;

  @Override
  public String createSession(String strDataSourceBatchUid) throws PersistenceException
  {
    // The subclass tag is passed with every session call so that sessions of different record
    // kinds stay apart.
    return super._createSession(strDataSourceBatchUid, _sessionTag);
  }

  @Override
  public void createSession(String strDataSourceBatchUid, String strSessionId) throws PersistenceException
  {
    super._createSession(strDataSourceBatchUid, _sessionTag, strSessionId);
  }

  @Override
  public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException
  {
    super.closeSession(strSessionId, _sessionTag);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void save(IAdminObject objInput, String strSessionId) throws PersistenceException, KeyNotFoundException,
      ValidationException
  {
    save((E) objInput, strSessionId);
  }

  @Override
  public Results save(List<E> listObjects, String strSessionId) throws PersistenceException
  {
    // Every record has its batch uids resolved before the batch save starts, so the whole list
    // reaches super.save with its keys filled.
    for (E obj : listObjects)
    {
      resolveBatchUid(obj);
    }
    return super.save(_map, listObjects, strSessionId);
  }

  @Override
  public Results remove(List<E> listObjects) throws PersistenceException
  {
    // Remove does not resolve batch uids; the record is handed to the delete map as it is.
    return super.remove(_deleteMap, listObjects);
  }

  public void save(E obj) throws PersistenceException, ValidationException
  {
    // Batch uids are resolved first, because validate would reject a record whose BatchUid is
    // still empty.
    resolveBatchUid(obj);
    handleAttributeTokens(obj);
    obj.validate();

    AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(_map, obj);
    // Once the save procedure has written the replacement key, the object is switched to it.
    super.runQuery(query, null);
    resolveReplacementBatchUid(obj);
  }

  public void save(E obj, String strSessionId) throws PersistenceException, ValidationException
  {
    resolveBatchUid(obj);
    super.save(_map, obj, strSessionId);
    resolveReplacementBatchUid(obj);
  }

  public void insert(E obj) throws PersistenceException, ConstraintViolationException, ValidationException
  {
    // Insert skips batch uid resolution, so the batch uids must already be set.
    obj.validate();

    AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(_insertMap, obj);
    try
    {
      super.runQuery(query, null);
    }
    catch (PersistenceException pe)
    {
      // A failed insert is passed on with the constraint names, so a duplicate key can be reported
      // as a constraint violation.
      _checkForConstraintViolation(pe, _constraints);
    }
  }

  public void update(E obj) throws PersistenceException, ValidationException
  {
    // Update takes the same order as save: resolve the keys, validate, then run the procedure.
    resolveBatchUid(obj);
    obj.validate();

    AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(_map, obj);
    super.runQuery(query, null);
    // changeKey depends on this step: the new key moves into BatchUid only after the update has
    // succeeded.
    resolveReplacementBatchUid(obj);
  }

  public void remove(E obj) throws KeyNotFoundException, PersistenceException
  {
    // The delete map is used with the record as given, without any lookup by id.
    AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(_deleteMap, obj);

    super.runQuery(query, null);
  }

  /**
   * After a changeKey a category takes its new batch uid; memberships have no replacement.
   */
  private void resolveReplacementBatchUid(E obj)
  {
    BbAttribute replacement = obj.getBbAttributes().getBbAttribute("ReplacementBatchUid");
    // The move happens only when the replacement has been set. Memberships have no such attribute,
    // so the null check keeps them unchanged.
    if (replacement != null && replacement.getIsDirty())
    {
      obj.getBbAttributes().setString("BatchUid", (String) replacement.getValue());
    }
  }

  private void resolveBatchUid(E objInput) throws PersistenceException
  {
    // The lookup runs unless every batch uid is dirty and needs a valid id; it then sets them all
    // from the stored row.
    BbAttributes attribs = objInput.getBbAttributes();
    // Example: a membership has CategoryBatchUid set but GroupBatchUid unset, and its id is valid.
    // allSet becomes false, the stored row is loaded, and both names are overwritten from it,
    // including the one the caller set.
    boolean allSet = true;
    for (String name : _batchUids)
    {
      allSet &= attribs.getBbAttribute(name).getIsDirty();
    }
    if (!allSet && _pm.isValidId(objInput.getId()))
    {
      // getSingleItem picks the one record from the result of loadById.
      BbAttributes stored = getSingleItem(loadById(objInput), objInput).getBbAttributes();
      for (String name : _batchUids)
      {
        attribs.setString(name, stored.getSafeString(name));
      }
    }
  }
}
