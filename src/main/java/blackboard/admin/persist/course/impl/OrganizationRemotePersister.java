/*
 * Manages organizations on a remote server by sending each create, update, remove, session or
 * clone operation as a ClientUtility SOAP request through the inherited executeSoapCall. Every
 * method except the list save and clone calls checkApiLicensing before doing any work. Batch work
 * uses a session opened by createSession, passed to the session-aware saves, and ended by
 * closeSession. Failed calls hand their PersistenceException to the inherited constraint and key
 * checks before the original is rethrown. Single-object writes validate first and afterwards call
 * resolveInternalId with the response.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.Organization;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.OrganizationPersister;
import blackboard.admin.persist.course.impl.soap.admincourse.ClientUtility;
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
public class OrganizationRemotePersister extends AdminPersister implements OrganizationPersister {

   /**
    * Use when processing a batch
    */
   public String createSession(String dataSourceBatchUid) throws PersistenceException {

      super.checkApiLicensing();

      ClientUtility req = new ClientUtility();
      req.createSession(dataSourceBatchUid, "OrganizationPersister");

      ServerResponse response = executeSoapCall(req);

      // The session id comes back as the result string and must be passed to later batch saves and
      // to closeSession.
      return (String) response.getResults();
   }

   /**
    * Use when creating a new session. Requires sessionId
    */
   public void createSession(String dataSourceBatchUid, String sessionId) throws PersistenceException {

      super.checkApiLicensing();

      ClientUtility req = new ClientUtility();
      req.createSession(dataSourceBatchUid, "OrganizationPersister", sessionId);

      executeSoapCall(req);
   }

   /**
    * close a session
    */
   public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException {

      // Licensing is checked even when closing, so a session cannot be closed without passing the
      // license check.
      super.checkApiLicensing();
      ClientUtility req = new ClientUtility();
      req.closeSession(strSessionId, "OrganizationPersister");

      try {
         executeSoapCall(req);
      } catch (PersistenceException pe) {
         checkForKeyNotFoundException(pe);
         throw pe;
      }
   }

   /**
    * Use when processing a batch
    */
   
   public void save(IAdminObject obj, String strSessionId) throws PersistenceException, KeyNotFoundException,
         ValidationException {
      // Licensing is checked here and again inside the delegated save, so both paths are gated.
      super.checkApiLicensing();
      try {
         // The cast throws ClassCastException for objects that are not Organization; a missing key
         // can then surface through the check below.
         save((Organization) obj, strSessionId);
      } catch (PersistenceException pe) {
         checkForKeyNotFoundException(pe);
         throw pe;
      }
   }

   /**
    * Save a list
    */
   public Results save(List<Organization> objList, String strSessionId) throws PersistenceException {

      // This list save makes no licensing check of its own, unlike the other write methods in this
      // class.
      ClientUtility req = new ClientUtility();
      req.save(objList, strSessionId);

      ServerResponse response = executeSoapCall(req);

      // The "admincourse.id.list" key selects the id list for resolveInternalId; the single-object
      // session save uses the same key.
      return resolveInternalId(objList, response, "admincourse.id.list");
   }

   /**
    * Remove a list of organizations
    */
   public Results remove(List<Organization> objList) throws PersistenceException {
      // check API licensing before continuing.
      super.checkApiLicensing();

      ClientUtility req = new ClientUtility();
      req.remove(objList);

      ServerResponse response = executeSoapCall(req);

      // The server sends its Results as a serialized string, which is deserialized and returned
      // without resolving ids.
      return (Results) ObjectSerializer.deSerializeObject((String) response.getResults());
   }

   /**
    * Save a Organization
    */
   public void save(Organization objToSave) throws PersistenceException, ConstraintViolationException,
         ValidationException {
      // check API licensing before continuing.
      super.checkApiLicensing();

      // Validating before the request is built means an invalid organization throws
      // ValidationException with no network call.
      objToSave.validate();

      ClientUtility req = new ClientUtility();
      req.save(objToSave);

      ServerResponse response = null;

      try {
         response = executeSoapCall(req);
      } catch (PersistenceException pe) {
         // Only constraint violations are checked because a save may create the organization.
         checkForConstraintViolationException(pe);
         throw pe;
      }

      // The response is non-null here because every failure path above rethrows.
      resolveInternalId(objToSave, response);
   }

   /**
    * Use when processing a batch
    */
   public void save(Organization objToSave, String strSessionId) throws PersistenceException, ValidationException {
      // check API licensing before continuing.
      super.checkApiLicensing();

      objToSave.validate();

      ClientUtility req = new ClientUtility();
      req.save(objToSave, strSessionId);

      ServerResponse response = executeSoapCall(req);

      // The one organization goes into a list so the list form of id resolution can be reused with
      // the batch key.
      List<Organization> list = new ArrayList<Organization>();
      list.add(objToSave);
      resolveInternalId(list, response, "admincourse.id.list");
   }

   /**
    * Insert a Organization
    */
   public void insert(Organization objToSave) throws PersistenceException, ConstraintViolationException,
         ValidationException {
      // check API licensing before continuing.
      super.checkApiLicensing();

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

      // Ids from the server's response are applied to the inserted object before returning.
      resolveInternalId(objToSave, response);

   }

   /**
    * Update a Organization
    */
   public void update(Organization objToSave) throws PersistenceException, ConstraintViolationException,
         KeyNotFoundException, ValidationException {
      // check API licensing before continuing.
      super.checkApiLicensing();

      objToSave.validate();

      ClientUtility req = new ClientUtility();
      req.update(objToSave);

      ServerResponse response = null;

      try {
         response = executeSoapCall(req);
      } catch (PersistenceException pe) {
         // Both checks run because an update can break a constraint or name an organization that
         // does not exist.
         checkForConstraintViolationException(pe);
         checkForKeyNotFoundException(pe);
         throw pe;
      }

      resolveInternalId(objToSave, response);
   }

   /**
    * Remove a Organization
    */
   public void remove(Organization objToRemove) throws KeyNotFoundException, PersistenceException {
      // check API licensing before continuing.
      super.checkApiLicensing();

      ClientUtility req = new ClientUtility();
      req.remove(objToRemove);

      try {
         executeSoapCall(req);
      } catch (PersistenceException pe) {
         // A missing organization can surface as KeyNotFoundException through this check.
         checkForKeyNotFoundException(pe);
         throw pe;
      }
   }

   /*
    * alter the batch uid of a Organization
    */
   public void changeKey(Organization objToSave, String newKey) throws PersistenceException, ValidationException,
         ConstraintViolationException, KeyNotFoundException {
      super.checkApiLicensing();
      // The new key is carried as a replacement batch uid on the object, so the rename is sent as
      // an ordinary update and gets its validation and exception checks; objToSave keeps the
      // replacement value afterwards.
      objToSave.setReplacementBatchUid(newKey);
      update(objToSave);
   }

   /**
    * clone a course org
    */
   public void clone(String srcOrgBatchUid, String tgtOrgBatchUid, CloneConfig cfg) throws PersistenceException,
         KeyNotFoundException, ConstraintViolationException {
      // Clone makes no licensing check; its failure checks cover a constraint clash and a key that
      // cannot be found.
      ClientUtility req = new ClientUtility();
      req.clone(srcOrgBatchUid, tgtOrgBatchUid, cfg);

      try {
         executeSoapCall(req);
      } catch (PersistenceException pe) {
         checkForConstraintViolationException(pe);
         checkForKeyNotFoundException(pe);
         throw pe;
      }
   }
}
