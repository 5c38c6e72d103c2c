/*
 * Saves, inserts, updates and removes organization memberships on a remote server by wrapping each
 * operation in a ClientUtility SOAP request and sending it with the inherited executeSoapCall.
 * Batch work runs inside a session: createSession either obtains a session id or registers one the
 * caller supplies, the session-aware save overloads pass that id along, and closeSession ends it.
 * When a call fails with PersistenceException, the method passes it to the inherited constraint or
 * key checks before rethrowing the original. Single-object save, insert and update validate
 * locally first, then call resolveInternalId to apply the server's response to the saved object.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.persist.course.OrganizationMembershipPersister;
import blackboard.admin.persist.course.impl.soap.membership.ClientUtility;
import blackboard.admin.persist.impl.AdminPersister;
import blackboard.admin.snapshot.persist.Results;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.soap.ServerResponse;
import blackboard.util.ObjectSerializer;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OrganizationMembershipRemotePersister extends AdminPersister implements OrganizationMembershipPersister {

   /**
    * Use when processing a batch
    */
   public String createSession(String dataSourceBatchUid) throws PersistenceException {

      ClientUtility req = new ClientUtility();
      // The second argument names the persister the session is opened for; the organization
      // persister makes the same call with its own name.
      req.createSession(dataSourceBatchUid, "OrganizationMembershipPersister");

      ServerResponse response = executeSoapCall(req);

      // The server returns the new session id as the result; a non-String result would fail this
      // cast with ClassCastException.
      return (String) response.getResults();
   }

   /**
    * Use when creating a new session. Requires sessionId
    */
   public void createSession(String dataSourceBatchUid, String sessionId) throws PersistenceException {

      ClientUtility req = new ClientUtility();
      // The caller already owns the session id here, so the response is not read and nothing is
      // returned.
      req.createSession(dataSourceBatchUid, "OrganizationMembershipPersister", sessionId);

      executeSoapCall(req);
   }

   /**
    * close a session
    */
   public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException {

      ClientUtility req = new ClientUtility();
      req.closeSession(strSessionId, "OrganizationMembershipPersister");

      try {
         executeSoapCall(req);
      } catch (PersistenceException pe) {
         // The check runs before the rethrow so that a missing session can surface as
         // KeyNotFoundException instead of the generic exception.
         checkForKeyNotFoundException(pe);
         throw pe;
      }
   }

   /**
    * Use when processing a batch
    */
   public void save(IAdminObject obj, String strSessionId) throws PersistenceException, KeyNotFoundException,
         ValidationException {
      try {
         // The cast throws ClassCastException for any object that is not an
         // OrganizationMembership; validation happens inside the delegated overload.
         save((OrganizationMembership) obj, strSessionId);
      } catch (PersistenceException pe) {
         checkForKeyNotFoundException(pe);
         throw pe;
      }
   }

   /**
    * Save a list
    */
   public Results save(List<OrganizationMembership> objList, String strSessionId) throws PersistenceException {
      ClientUtility req = new ClientUtility();
      req.save(objList, strSessionId);

      ServerResponse response = executeSoapCall(req);

      // The key selects the id list in the response that resolveInternalId uses for objList, and
      // its Results are returned to the caller.
      return resolveInternalId(objList, response, "membership.id.list");
   }

   /**
    * Remove a list of course memberships
    */
   public Results remove(List<OrganizationMembership> objList) throws PersistenceException {
      ClientUtility req = new ClientUtility();
      req.remove(objList);

      ServerResponse response = executeSoapCall(req);

      // Removal returns no ids to resolve, so the server's serialized Results string is simply
      // deserialized and returned.
      return (Results) ObjectSerializer.deSerializeObject((String) response.getResults());
   }

   /**
    * Save a OrganizationMembership
    */
   public void save(OrganizationMembership objToSave) throws PersistenceException, ConstraintViolationException,
         ValidationException {
      // Validation comes before the request is built, so an invalid object throws
      // ValidationException without a server round trip.
      objToSave.validate();

      ClientUtility req = new ClientUtility();
      req.save(objToSave);

      ServerResponse response = null;

      try {
         response = executeSoapCall(req);
      } catch (PersistenceException pe) {
         // Only the constraint check applies because a save may create the record, so a missing
         // key is not an expected failure here.
         checkForConstraintViolationException(pe);
         throw pe;
      }

      // The response is non-null at this point because every failure path above rethrows.
      resolveInternalId(objToSave, response);
   }

   /**
    * Use when processing a batch
    */
   public void save(OrganizationMembership objToSave, String strSessionId) throws PersistenceException, ValidationException {
      objToSave.validate();

      ClientUtility req = new ClientUtility();
      req.save(objToSave, strSessionId);

      ServerResponse response = executeSoapCall(req);

      // Wrapping the one object in a list lets it reuse the list form of resolveInternalId with
      // the same key as the batch list save.
      List<OrganizationMembership> list = new ArrayList<OrganizationMembership>();
      list.add(objToSave);
      resolveInternalId(list, response, "membership.id.list");
   }

   /**
    * Insert a OrganizationMembership
    */
   public void insert(OrganizationMembership objToSave) throws PersistenceException, ConstraintViolationException,
         ValidationException {
      objToSave.validate();

      ClientUtility req = new ClientUtility();
      req.insert(objToSave);

      ServerResponse response = null;

      try {
         response = executeSoapCall(req);
      } catch (PersistenceException pe) {
         checkForConstraintViolationException(pe);
         throw pe;
      }

      resolveInternalId(objToSave, response);
   }

   /**
    * Update a OrganizationMembership
    */
   public void update(OrganizationMembership objToSave) throws PersistenceException, ConstraintViolationException,
         KeyNotFoundException, ValidationException {
      objToSave.validate();

      ClientUtility req = new ClientUtility();
      req.update(objToSave);

      ServerResponse response = null;

      try {
         response = executeSoapCall(req);
      } catch (PersistenceException pe) {
         checkForConstraintViolationException(pe);
         // An update can fail either by breaking a constraint or by targeting a record that does
         // not exist, so both checks run before the rethrow.
         checkForKeyNotFoundException(pe);
         throw pe;
      }

      resolveInternalId(objToSave, response);
   }

   /**
    * Remove a OrganizationMembership
    */
   public void remove(OrganizationMembership objToRemove) throws KeyNotFoundException, PersistenceException {

      ClientUtility req = new ClientUtility();
      req.remove(objToRemove);

      try {
         executeSoapCall(req);
      } catch (PersistenceException pe) {
         // Removing a membership the server cannot find can surface as KeyNotFoundException
         // through this check.
         checkForKeyNotFoundException(pe);
         throw pe;
      }
   }
}
