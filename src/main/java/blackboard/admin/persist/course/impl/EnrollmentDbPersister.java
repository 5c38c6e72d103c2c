/*
 * Writes enrollments to course_users in one of two ways: in batch sessions through
 * SnapshotDbPersister, or one record at a time through admin save, insert, update and remove
 * procedure queries. Before saves and updates, resolveBatchUid fills in the course and person
 * batch uids by reloading the stored enrollment by id through EnrollmentDbLoader. Single-record
 * insert, save and update validate first, then hand a failed query to _checkForConstraintViolation
 * together with CONSTRAINTS.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.Enrollment;
import blackboard.admin.persist.course.EnrollmentPersister;
import blackboard.admin.persist.course.impl.mapping.MembershipDeleteDbMap;
import blackboard.admin.persist.course.impl.mapping.EnrollmentDbMap;
import blackboard.admin.persist.course.impl.mapping.EnrollmentInsertDbMap;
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

/**
 * Deprecated database persister for enrollments; like staff assignments they live in course_users,
 * so sessions are keyed by the "cu" type code.
 */
@Deprecated
public class EnrollmentDbPersister extends SnapshotDbPersister<Enrollment> implements EnrollmentPersister
{
   /**
    * Names of the course_users key constraints passed to _checkForConstraintViolation after a
    * failed single-record insert, save or update.
    */
   String[] CONSTRAINTS = {"COURSE_USERS_PK", "COURSE_USERS_AK1" };

   public String createSession(String dataSourceBatchUid) throws PersistenceException
   {
      return super._createSession(dataSourceBatchUid, "cu");
   }

   public void createSession(String dataSourceBatchUid, String sessionId) throws PersistenceException
   {
      super._createSession(dataSourceBatchUid, "cu", sessionId);
   }

   public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException
   {
      super.closeSession(strSessionId,"cu");
   }

   public void save(IAdminObject obj, String strSessionId) throws PersistenceException, KeyNotFoundException, ValidationException
   {
      // Resolution runs before the base save so the record carries both batch uids even when the
      // caller set only the id.
      resolveBatchUid((Enrollment)obj);
      super.save(EnrollmentDbMap.MAP, obj, strSessionId);
   }

   public Results save(List<Enrollment> objList, String strSessionId) throws PersistenceException
   {
      resolveBatchUid(objList);
      Results results = super.save(EnrollmentDbMap.MAP, objList, strSessionId);
      // Events are sent only when the whole batch saved with no errors. One failed record
      // suppresses them for every record in the list, including those that were saved.
      if (results.getErrorCount() == 0)
         sendPostEnrollmentEvents(objList);
      return results;
   }

   public Results remove(List<Enrollment> objList) throws PersistenceException
   {
      return super.remove(MembershipDeleteDbMap.MAP, objList);
   }

   public void save(Enrollment objToSave) throws PersistenceException, ConstraintViolationException, ValidationException
   {
      resolveBatchUid(objToSave);
      // Only this single-record save handles attribute tokens; the session saves and update do
      // not.
      handleAttributeTokens(objToSave);
      objToSave.validate();
      AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(EnrollmentDbMap.MAP, objToSave);
      try {
         super.runQuery(query, null);
      } catch (PersistenceException exc)
      {
         // The exception is not rethrown here; what reaches the caller depends on
         // _checkForConstraintViolation's result for these key names.
         super._checkForConstraintViolation(exc, CONSTRAINTS);
      }
   }

   public void save(Enrollment objToSave, String strSessionId) throws PersistenceException, ValidationException
   {
      resolveBatchUid(objToSave);
      super.save(EnrollmentDbMap.MAP, objToSave, strSessionId);
   }

   public void insert(Enrollment objToSave) throws PersistenceException, ConstraintViolationException, ValidationException
   {
      // Unlike save and update, insert skips batch uid resolution and uses EnrollmentInsertDbMap,
      // so the batch uids must already be set on the object.
      objToSave.validate();
      AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(EnrollmentInsertDbMap.MAP, objToSave);
      try {
         super.runQuery(query, null);
      } catch (PersistenceException exc)
      {
         super._checkForConstraintViolation(exc, CONSTRAINTS);
      }
   }

   public void update(Enrollment objToSave) throws PersistenceException, ConstraintViolationException, KeyNotFoundException, ValidationException
   {
      resolveBatchUid(objToSave);
      objToSave.validate();
      AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(EnrollmentDbMap.MAP, objToSave);
      try {
         super.runQuery(query, null);
      } catch (PersistenceException exc)
      {
         super._checkForConstraintViolation(exc, CONSTRAINTS);
      }
   }

   public void remove(Enrollment objToRemove) throws KeyNotFoundException, PersistenceException
   {
      // Removal goes through MembershipDeleteDbMap with no validation and no constraint check, so
      // a failing query surfaces as PersistenceException.
      AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(MembershipDeleteDbMap.MAP, objToRemove);
      super.runQuery(query, null);
   }

   private void resolveBatchUid(Enrollment objInput) throws PersistenceException
   {
      // If both uids are dirty, the caller supplied them and no lookup is needed. If only one is
      // dirty, the lookup below overwrites both with the stored values.
      if (objInput.getBbAttributes().getBbAttribute("PersonBatchUid").getIsDirty() && objInput.getBbAttributes().getBbAttribute("GroupBatchUid").getIsDirty())
         return;
      // With no valid id there is no stored row to read, so the object keeps whatever uids it has.
      if (!_pm.isValidId(objInput.getId()))
         return;
      EnrollmentDbLoader loader = (EnrollmentDbLoader)_pm.getLoader("EnrollmentLoader");
      // A fresh template carrying only the id restricts the loader's where clause to that id.
      Enrollment obj = new Enrollment();
      obj.setId(objInput.getId());

      List<Enrollment> list = loader.load(obj);
      Enrollment enrollment = getSingleItem(list, obj);
      objInput.setCourseSiteBatchUid(enrollment.getCourseSiteBatchUid());
      objInput.setPersonBatchUid(enrollment.getPersonBatchUid());
      return;
   }
   private void resolveBatchUid(List<Enrollment> list) throws PersistenceException
   {
      // Each record is resolved separately, so a list of n enrollments needing resolution costs n
      // loader queries.
      Iterator<Enrollment> iter = list.iterator();
      while (iter.hasNext())
      {   
         Enrollment obj = iter.next();
         resolveBatchUid(obj);
      }
   }
}
