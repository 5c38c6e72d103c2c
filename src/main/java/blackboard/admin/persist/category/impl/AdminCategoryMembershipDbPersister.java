package blackboard.admin.persist.category.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.data.BbAttributes;
import blackboard.data.BbObject;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;

import java.util.List;

/**
 * DB persistence of course and organization category memberships: the two differ only in their
 * maps, their session tag and their constraint names.
 */
@Deprecated
public abstract class AdminCategoryMembershipDbPersister<E extends BbObject & IAdminObject> extends
    SnapshotDbPersister<E>
{
  private static final String CATEGORY_BATCH_UID = "CategoryBatchUid";
  private static final String GROUP_BATCH_UID = "GroupBatchUid";

  private final DbObjectMap _map;
  private final DbObjectMap _deleteMap;
  private final String _sessionTag;
  private final String[] _constraints;

  protected AdminCategoryMembershipDbPersister(DbObjectMap map, DbObjectMap deleteMap, String sessionTag,
      String[] constraints)
  {
    _map = map;
    _deleteMap = deleteMap;
    _sessionTag = sessionTag;
    _constraints = constraints;
  }

  /**
   * Loads the memberships matching a template that carries only the id of the given membership.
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
    return super.save(_map, listObjects, strSessionId);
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

    AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(_map, obj);
    super.runQuery(query, null);
  }

  public void save(E obj, String strSessionId) throws PersistenceException, ValidationException
  {
    resolveBatchUid(obj);
    super.save(_map, obj, strSessionId);
  }

  public void insert(E obj) throws PersistenceException, ConstraintViolationException, ValidationException
  {
    // Insert skips batch uid resolution, so both batch uids must already be set.
    obj.validate();

    AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(_map, obj);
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

    AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(_map, obj);
    super.runQuery(query, null);
  }

  public void remove(E obj) throws KeyNotFoundException, PersistenceException
  {
    AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(_deleteMap, obj);

    super.runQuery(query, null);
  }

  private void resolveBatchUid(E objInput) throws PersistenceException
  {
    // The lookup runs unless both batch uids are dirty; it then sets both from the stored row.
    BbAttributes attribs = objInput.getBbAttributes();
    if (!(attribs.getBbAttribute(CATEGORY_BATCH_UID).getIsDirty() && attribs.getBbAttribute(GROUP_BATCH_UID)
        .getIsDirty()) && _pm.isValidId(objInput.getId()))
    {
      BbAttributes stored = getSingleItem(loadById(objInput), objInput).getBbAttributes();
      attribs.setString(CATEGORY_BATCH_UID, stored.getSafeString(CATEGORY_BATCH_UID));
      attribs.setString(GROUP_BATCH_UID, stored.getSafeString(GROUP_BATCH_UID));
    }
  }
}
