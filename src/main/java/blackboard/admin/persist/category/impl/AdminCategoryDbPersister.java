package blackboard.admin.persist.category.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.category.AdminCategory;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;

import java.util.List;

/**
 * DB persistence of course and organization categories: the two differ only in their maps, their
 * session tag and their constraint names.
 */
@Deprecated
public abstract class AdminCategoryDbPersister<E extends AdminCategory> extends SnapshotDbPersister<E>
{
  private final DbObjectMap _persisterMap;
  private final DbObjectMap _insertMap;
  private final DbObjectMap _deleteMap;
  private final String _sessionTag;
  private final String[] _constraints;

  protected AdminCategoryDbPersister(DbObjectMap persisterMap, DbObjectMap insertMap, DbObjectMap deleteMap,
      String sessionTag, String[] constraints)
  {
    _persisterMap = persisterMap;
    _insertMap = insertMap;
    _deleteMap = deleteMap;
    _sessionTag = sessionTag;
    _constraints = constraints;
  }

  /**
   * Loads the categories matching a template that carries only the id of the given category.
   */
  protected abstract List<E> loadById(E objInput) throws PersistenceException;

  @Override
  public String createSession(String strDataSourceBatchUid) throws PersistenceException
  {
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
    for (E obj : listObjects)
    {
      resolveBatchUid(obj);
    }
    return super.save(_persisterMap, listObjects, strSessionId);
  }

  @Override
  public Results remove(List<E> listObjects) throws PersistenceException
  {
    return super.remove(_deleteMap, listObjects);
  }

  public void save(E obj) throws PersistenceException, ValidationException
  {
    resolveBatchUid(obj);
    handleAttributeTokens(obj);
    obj.validate();

    AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(_persisterMap, obj);
    super.runQuery(query, null);
    resolveReplacementBatchUid(obj);
  }

  public void save(E obj, String strSessionId) throws PersistenceException, ValidationException
  {
    resolveBatchUid(obj);
    super.save(_persisterMap, obj, strSessionId);
    resolveReplacementBatchUid(obj);
  }

  public void insert(E obj) throws PersistenceException, ConstraintViolationException, ValidationException
  {
    obj.validate();

    AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(_insertMap, obj);
    try
    {
      super.runQuery(query, null);
    }
    catch (PersistenceException pe)
    {
      _checkForConstraintViolation(pe, _constraints);
    }
  }

  public void update(E obj) throws PersistenceException, ValidationException
  {
    resolveBatchUid(obj);
    obj.validate();

    AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(_persisterMap, obj);
    super.runQuery(query, null);
    // After a changeKey the object takes its new batch uid.
    resolveReplacementBatchUid(obj);
  }

  public void remove(E obj) throws KeyNotFoundException, PersistenceException
  {
    AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(_deleteMap, obj);

    super.runQuery(query, null);
  }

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
      _checkForConstraintViolation(pe, _constraints);
    }
  }

  private void resolveReplacementBatchUid(E obj)
  {
    if (obj.getBbAttributes().getBbAttribute("ReplacementBatchUid").getIsDirty())
    {
      obj.setBatchUid(obj.getReplacementBatchUid());
    }
  }

  private void resolveBatchUid(E objInput) throws PersistenceException
  {
    // The batch uid is filled in from the stored row only when the caller did not set it and a
    // valid id is present.
    if (!objInput.getBbAttributes().getBbAttribute("BatchUid").getIsDirty() && _pm.isValidId(objInput.getId()))
    {
      E obj = getSingleItem(loadById(objInput), objInput);
      objInput.setBatchUid(obj.getBatchUid());
    }
  }
}
