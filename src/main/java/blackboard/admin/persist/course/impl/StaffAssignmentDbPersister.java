/*
 * Writes staff assignments to the database through stored-procedure queries and snapshot-session
 * methods inherited from SnapshotDbPersister, using StaffAssignmentDbMap.MAP for saves and
 * updates, StaffAssignmentInsertDbMap.MAP for inserts and MembershipDeleteDbMap.MAP for removals.
 * Before most saves and updates, resolveBatchUid fills in missing course and person batch uids by
 * loading the stored assignment through StaffAssignmentDbLoader. Failed single-object writes pass
 * their exception to _checkForConstraintViolation along with the CONSTRAINTS names. A batch list
 * save sends post-enrollment events only when the whole batch succeeds.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.persist.course.StaffAssignmentPersister;
import blackboard.admin.persist.course.impl.mapping.MembershipDeleteDbMap;
import blackboard.admin.persist.course.impl.mapping.StaffAssignmentDbMap;
import blackboard.admin.persist.course.impl.mapping.StaffAssignmentInsertDbMap;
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

import java.util.Iterator;
import java.util.List;

@Deprecated
public class StaffAssignmentDbPersister extends SnapshotDbPersister<StaffAssignment> implements StaffAssignmentPersister
{
   // constraints
   String[] CONSTRAINTS = {"COURSE_USERS_PK", "COURSE_USERS_AK1" };
   
   /**
    * Use when processing a batch
    */
   public String createSession(String dataSourceBatchUid) throws PersistenceException
   {
     // Every session call in this class passes the same "cu" code, so sessions opened here are
     // closed with a matching code.
     return super._createSession(dataSourceBatchUid, "cu");
   }

   /**
    * Use when creating a new session. Requires sessionId
    */
   public void createSession(String dataSourceBatchUid, String sessionId) throws PersistenceException
   {
     super._createSession(dataSourceBatchUid, "cu", sessionId);
   }
   
   /**
    * close a session
    */
   public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException
   {
      super.closeSession(strSessionId,"cu");
   }
   
   /**
    * Use when processing a batch
    */
    public void save(IAdminObject obj, String strSessionId) throws PersistenceException, KeyNotFoundException, ValidationException
    {
       // The cast throws ClassCastException for objects that are not StaffAssignment; batch uids
       // are resolved before the object reaches the session save.
       resolveBatchUid((StaffAssignment)obj);
       super.save(StaffAssignmentDbMap.MAP, obj, strSessionId);
    }
    /**
     * Save a list
     */
    public Results save(List<StaffAssignment> objList, String strSessionId) throws PersistenceException
    {
       resolveBatchUid(objList);
      Results results = super.save(StaffAssignmentDbMap.MAP, objList, strSessionId);
      // Events go out only when the batch had zero errors; a single failed item suppresses the
      // events for every item in the list.
      if (results.getErrorCount() == 0)
         sendPostEnrollmentEvents(objList);
      return results;
    }
    
   public Results remove(List<StaffAssignment> objList) throws PersistenceException
   {
      return super.remove(MembershipDeleteDbMap.MAP, objList);
   }
   
   /**
    * Save an obj
    */
   public void save(StaffAssignment objToSave) throws PersistenceException, ConstraintViolationException, ValidationException
   {
      resolveBatchUid(objToSave);
      // Only this plain save processes attribute tokens; the other save and update paths skip that
      // step.
      handleAttributeTokens(objToSave);
      objToSave.validate();
      // Batch uids are resolved and validation has passed before the procedure query is built, so
      // the query sees the completed object.
      AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(StaffAssignmentDbMap.MAP, objToSave);
      try {
         super.runQuery(query, null);
      } catch (PersistenceException exc) 
      { //map the constraint violation to sensible constraint names
         super._checkForConstraintViolation(exc, CONSTRAINTS);
      }
   }

   /**
    * Save an obj
    */
   public void save(StaffAssignment objToSave, String strSessionId) throws PersistenceException, ValidationException
   {
      resolveBatchUid(objToSave);
      super.save(StaffAssignmentDbMap.MAP, objToSave, strSessionId);
   }

   /**
    * Insert an obj
    */
   public void insert(StaffAssignment objToSave) throws PersistenceException, ConstraintViolationException, ValidationException
   {
      // Insert does not call resolveBatchUid, so the object must already carry its batch uids.
      objToSave.validate();
      AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(StaffAssignmentInsertDbMap.MAP, objToSave);
      try {
         super.runQuery(query, null);
      } catch (PersistenceException exc) 
      { //map the constraint violation to sensible constraint names
         super._checkForConstraintViolation(exc, CONSTRAINTS);
      }
   }

   /**
    * Update an obj
    */
   public void update(StaffAssignment objToSave) throws PersistenceException, ConstraintViolationException, KeyNotFoundException, ValidationException
   {
      resolveBatchUid(objToSave);
      objToSave.validate();
      AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(StaffAssignmentDbMap.MAP, objToSave);
      try {
         super.runQuery(query, null);
      } catch (PersistenceException exc) 
      { //map the constraint violation to sensible constraint names
         super._checkForConstraintViolation(exc, CONSTRAINTS);
      }
   }

   /**
    * Remove an obj
    */
   public void remove(StaffAssignment objToRemove) throws KeyNotFoundException, PersistenceException
   {
      AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(MembershipDeleteDbMap.MAP, objToRemove);
      // Removal has no constraint mapping; any PersistenceException from the query propagates
      // unchanged.
      super.runQuery(query, null);
   }
   
   private void resolveBatchUid(StaffAssignment objInput) throws PersistenceException
   {
      // When the caller has set both batch uids, they are used as given and no lookup is made.
      if (objInput.getBbAttributes().getBbAttribute("PersonBatchUid").getIsDirty() && objInput.getBbAttributes().getBbAttribute("GroupBatchUid").getIsDirty())
         return;
      // get PK1 ids for resolution
      if (!_pm.isValidId(objInput.getId()))
         return;
      // The cast assumes the loader registered as "StaffAssignmentLoader" is this database loader.
      StaffAssignmentDbLoader loader = (StaffAssignmentDbLoader)_pm.getLoader("StaffAssignmentLoader");
      StaffAssignment obj = new StaffAssignment();
      // A template carrying only the id makes the loader's template query find this one stored
      // assignment.
      obj.setId(objInput.getId());

      List<StaffAssignment> list = loader.load(obj);
      // getSingleItem picks the one assignment for this id from the list, and its batch uids
      // overwrite both fields on the input object.
      StaffAssignment assignment = getSingleItem(list, obj);
      objInput.setCourseSiteBatchUid(assignment.getCourseSiteBatchUid());
      objInput.setPersonBatchUid(assignment.getPersonBatchUid());
      return;
   }
   private void resolveBatchUid(List<StaffAssignment> list) throws PersistenceException
   {
      Iterator<StaffAssignment> iter = list.iterator();
      while (iter.hasNext())
      {      
         StaffAssignment obj = iter.next();
         // Each item is resolved on its own, so a list of n items can trigger up to n loader
         // queries.
         resolveBatchUid(obj);
      }
   }
}
