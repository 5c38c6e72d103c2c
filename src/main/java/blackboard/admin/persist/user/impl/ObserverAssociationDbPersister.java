/*
 * Persists observer associations between an observer and an observed user, each named by batch
 * uid. Session methods use the map's table alias as their tag and delegate saves and removes to
 * SnapshotDbPersister with ObserverAssociationDbMap or its delete map. Of the direct operations,
 * save applies attribute tokens and validates, and insert validates and checks failures against
 * the two observer_user keys. update applies tokens but does not validate, and remove loads the
 * pair first, so a missing association fails before the delete procedure runs.
 */
package blackboard.admin.persist.user.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.user.ObserverAssociation;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.persist.user.ObserverAssociationLoader;
import blackboard.admin.persist.user.ObserverAssociationPersister;
import blackboard.admin.persist.user.impl.mapping.ObserverAssociationDbMap;
import blackboard.admin.persist.user.impl.mapping.ObserverAssociationDeleteDbMap;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * Performs DB persistence operations on ObserverAssociation objects (table observer_user, procedures
 * *_obs_user_proc).
 */
@Deprecated
public class ObserverAssociationDbPersister extends SnapshotDbPersister<ObserverAssociation> implements
    ObserverAssociationPersister
{
  /**
   * The session tag is the map's alias, so the tag and the mapping alias are one value.
   */
  private static final String TAG = ObserverAssociationDbMap.TABLE_ALIAS;

  /**
   * Only insert checks failures against these keys; a PersistenceException from save or update
   * propagates unchanged.
   */
  private static final String[] CONSTRAINTS = { "OBSERVER_USER_PK", "OBSERVER_USER_AK1" };

  @Override
  public String createSession(String strDataSourceId) throws PersistenceException
  {
    return super._createSession(strDataSourceId, TAG);
  }

  @Override
  public void createSession(String strDataSourceId, String strSessionId) throws PersistenceException
  {
    super._createSession(strDataSourceId, TAG, strSessionId);
  }

  @Override
  public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException
  {
    super.closeSession(strSessionId, TAG);
  }

  @Override
  public void save(IAdminObject objToSave, String strSessionId) throws PersistenceException, KeyNotFoundException,
      ValidationException
  {
    // The cast routes to the typed session save; an object of another type throws
    // ClassCastException.
    save((ObserverAssociation) objToSave, strSessionId);
  }

  @Override
  public void save(ObserverAssociation objToSave, String strSessionId) throws PersistenceException,
      ValidationException
  {
    // This path calls neither handleAttributeTokens nor validate itself.
    super.save(ObserverAssociationDbMap.MAP, objToSave, strSessionId);
  }

  @Override
  public Results save(List<ObserverAssociation> objList, String strSessionId) throws PersistenceException
  {
    return super.save(ObserverAssociationDbMap.MAP, objList, strSessionId);
  }

  @Override
  public Results remove(List<ObserverAssociation> objList) throws PersistenceException
  {
    return super.remove(ObserverAssociationDeleteDbMap.MAP, objList);
  }

  @Override
  public void save(ObserverAssociation objToSave) throws PersistenceException, ConstraintViolationException,
      ValidationException
  {
    // Tokens are applied before validate, so validate checks the final values.
    handleAttributeTokens(objToSave);
    objToSave.validate();
    super.runQuery(new AdminSaveProcedureQuery(ObserverAssociationDbMap.MAP, objToSave), null);
  }

  @Override
  public void insert(ObserverAssociation objToSave) throws PersistenceException, ConstraintViolationException,
      ValidationException
  {
    // insert applies no attribute tokens, so the values it validates are exactly those the caller
    // set.
    objToSave.validate();
    try
    {
      super.runQuery(new AdminInsertProcedureQuery(ObserverAssociationDbMap.MAP, objToSave), null);
    }
    catch (PersistenceException exc)
    {
      super._checkForConstraintViolation(exc, CONSTRAINTS);
    }
  }

  /**
   * Updates an existing association. Unlike save and insert it does not call validate(), which
   * refuses a pair that already exists, i.e. every pair that can be updated.
   */
  @Override
  public void update(ObserverAssociation objToSave) throws PersistenceException, ValidationException,
      ConstraintViolationException
  {
    handleAttributeTokens(objToSave);
    super.runQuery(new AdminUpdateProcedureQuery(ObserverAssociationDbMap.MAP, objToSave), null);
  }

  @Override
  public void remove(ObserverAssociation objToRemove) throws ValidationException, KeyNotFoundException,
      PersistenceException
  {
    // a missing pair gives KeyNotFoundException
    ObserverAssociationLoader.Default.getInstance().load(objToRemove.getObserverBatchUid(),
        objToRemove.getUsersBatchUid());
    // This is reached only if the load above returned; the delete map supplies the procedure's
    // parameters.
    super.runQuery(new AdminRemoveProcedureQuery(ObserverAssociationDeleteDbMap.MAP, objToRemove), null);
  }
}
