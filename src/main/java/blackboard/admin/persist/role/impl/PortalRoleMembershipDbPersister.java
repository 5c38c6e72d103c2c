/*
 * Persists portal role memberships. Session saves and removes are delegated to SnapshotDbPersister
 * under the tag "userrole". The single-object save, insert, update and remove build admin
 * procedure queries from the persister map or the delete map and run them directly. Both session
 * saves, plus save and update, first call resolveBatchUid, so a membership known only by id
 * carries the batch uids of its stored row; insert and remove skip it. A PersistenceException from
 * save, insert or update goes through _checkForConstraintViolation with the two user_roles keys.
 */
package blackboard.admin.persist.role.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.persist.role.PortalRoleMembershipLoader;
import blackboard.admin.persist.role.PortalRoleMembershipPersister;
import blackboard.admin.persist.role.impl.mapping.PortalRoleMembershipDeleteDbMap;
import blackboard.admin.persist.role.impl.mapping.PortalRoleMembershipPersisterDbMap;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * Persists portal role memberships to user_roles; the persister map also serves inserts. Snapshot
 * sessions use the tag "userrole".
 */
@Deprecated
public class PortalRoleMembershipDbPersister extends SnapshotDbPersister<PortalRoleMembership> implements
    PortalRoleMembershipPersister
{
  /**
   * Violations of these keys are turned into constraint violation exceptions.
   */
  private static final String[] CONSTRAINTS = { "USER_ROLES_PK", "USER_ROLES_AK1" };

  @Override
  public String createSession(String strDataSourceBatchUid) throws PersistenceException
  {
    // All three session methods pass the same "userrole" tag, so a session opened here is closed
    // under the same tag.
    return super._createSession(strDataSourceBatchUid, "userrole");
  }

  @Override
  public void createSession(String strDataSourceBatchUid, String strSessionId) throws PersistenceException
  {
    super._createSession(strDataSourceBatchUid, "userrole", strSessionId);
  }

  @Override
  public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException
  {
    super.closeSession(strSessionId, "userrole");
  }

  @Override
  public void save(IAdminObject objInput, String strSessionId) throws PersistenceException, KeyNotFoundException,
      ValidationException
  {
    // The cast routes to save(PortalRoleMembership, String); an object of another type throws
    // ClassCastException before anything is saved.
    save((PortalRoleMembership) objInput, strSessionId);
  }

  @Override
  public Results save(List<PortalRoleMembership> listObjects, String strSessionId) throws PersistenceException
  {
    // The whole list is resolved before the batch save; a lookup failure throws
    // PersistenceException, and then no object of the list reaches the save.
    for (PortalRoleMembership obj : listObjects)
    {
      resolveBatchUid(obj);
    }
    return super.save(PortalRoleMembershipPersisterDbMap.MAP, listObjects, strSessionId);
  }

  @Override
  public Results remove(List<PortalRoleMembership> listObjects) throws PersistenceException
  {
    // Removal binds through the delete map, not the persister map used by saves.
    return super.remove(PortalRoleMembershipDeleteDbMap.MAP, listObjects);
  }

  @Override
  public void save(PortalRoleMembership obj) throws PersistenceException, ConstraintViolationException,
      ValidationException
  {
    // Resolving comes before validate, so validate sees the stored uids. For example, an object
    // with only an id gets both batch uids from its row before it is checked.
    resolveBatchUid(obj);
    handleAttributeTokens(obj);
    obj.validate();

    AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(PortalRoleMembershipPersisterDbMap.MAP, obj);
    try
    {
      super.runQuery(query, null);
    }
    catch (PersistenceException pe)
    {
      // The failure is handed to the check along with USER_ROLES_PK and USER_ROLES_AK1; what
      // follows depends on _checkForConstraintViolation.
      _checkForConstraintViolation(pe, CONSTRAINTS);
    }
  }

  @Override
  public void save(PortalRoleMembership obj, String strSessionId) throws PersistenceException, ValidationException
  {
    resolveBatchUid(obj);
    super.save(PortalRoleMembershipPersisterDbMap.MAP, obj, strSessionId);
  }

  @Override
  public void insert(PortalRoleMembership obj) throws PersistenceException, ConstraintViolationException,
      ValidationException
  {
    // insert validates the object as given, with no uid resolution and no token handling, so the
    // batch uids it carries are the ones the caller set.
    obj.validate();

    AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(PortalRoleMembershipPersisterDbMap.MAP, obj);
    try
    {
      super.runQuery(query, null);
    }
    catch (PersistenceException pe)
    {
      _checkForConstraintViolation(pe, CONSTRAINTS);
    }
  }

  @Override
  public void update(PortalRoleMembership obj) throws PersistenceException, ConstraintViolationException,
      KeyNotFoundException, ValidationException
  {
    // update resolves the uids before validating, but unlike save it does not apply attribute
    // tokens.
    resolveBatchUid(obj);
    obj.validate();

    AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(PortalRoleMembershipPersisterDbMap.MAP, obj);
    try
    {
      super.runQuery(query, null);
    }
    catch (PersistenceException pe)
    {
      _checkForConstraintViolation(pe, CONSTRAINTS);
    }
  }

  @Override
  public void remove(PortalRoleMembership obj) throws KeyNotFoundException, PersistenceException
  {
    // No validation or lookup comes before the delete; the object's values go straight into the
    // delete procedure.
    AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(PortalRoleMembershipDeleteDbMap.MAP, obj);

    super.runQuery(query, null);
  }

  /**
   * Worked case: with a valid id and only PersonBatchUid dirty, the condition holds. The stored
   * row is loaded, and both uids are overwritten, the dirty person uid included. With both uids
   * dirty, or with an id that _pm rejects, the object is left as it is.
   */
  private void resolveBatchUid(PortalRoleMembership objInput) throws PersistenceException
  {
    // The lookup runs unless both batch uids are dirty; it then sets both from the stored row.
    if (!(objInput.getBbAttributes().getBbAttribute("PersonBatchUid").getIsDirty() && objInput.getBbAttributes()
        .getBbAttribute("PortalRoleBatchUid").getIsDirty()) && _pm.isValidId(objInput.getId()))
    {
      PortalRoleMembershipLoader loader = (PortalRoleMembershipLoader) _pm.getLoader(PortalRoleMembershipLoader.TYPE);
      // A fresh example that carries only the id makes the loader match on the id alone.
      PortalRoleMembership objLoadId = new PortalRoleMembership();
      objLoadId.setId(objInput.getId());
      // getSingleItem reduces the example load to the one stored membership whose uids are copied
      // below.
      PortalRoleMembership obj = getSingleItem(loader.load(objLoadId), objLoadId);
      objInput.setPersonBatchUid(obj.getPersonBatchUid());
      objInput.setPortalRoleBatchUid(obj.getPortalRoleBatchUid());
    }
  }
}
