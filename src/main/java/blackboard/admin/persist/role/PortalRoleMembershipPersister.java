/*
 * Declares the deprecated write operations for portal role memberships, combining the generic
 * Persister with snapshot persistence for the same type. Default is a factory that resolves an
 * implementation by the same name as TYPE.
 */
package blackboard.admin.persist.role;

import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.snapshot.persist.SnapshotPersister;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.DbPersisterFactory;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;

@Deprecated
public interface PortalRoleMembershipPersister extends Persister, SnapshotPersister<PortalRoleMembership>
{
  public static final String TYPE = "PortalRoleMembershipPersister";

  public static final DbPersisterFactory<PortalRoleMembershipPersister> Default = DbPersisterFactory.newInstance(PortalRoleMembershipPersister.class, "PortalRoleMembershipPersister");

  public void save(PortalRoleMembership dataObject) 
    throws PersistenceException, ConstraintViolationException, ValidationException;

  /**
   * This overload takes a reason string. Unlike the other save, it does not declare
   * ConstraintViolationException.
   */
  public void save(PortalRoleMembership dataObject, String reason) 
    throws PersistenceException, ValidationException;

  public void insert(PortalRoleMembership dataObject) 
    throws PersistenceException, ConstraintViolationException, ValidationException;

  /**
   * Update and remove declare KeyNotFoundException, which insert and both save methods do not.
   */
  public void update(PortalRoleMembership dataObject) 
    throws PersistenceException, ConstraintViolationException, KeyNotFoundException, ValidationException;

  public void remove(PortalRoleMembership dataObject) 
    throws ValidationException, KeyNotFoundException, PersistenceException;

}
