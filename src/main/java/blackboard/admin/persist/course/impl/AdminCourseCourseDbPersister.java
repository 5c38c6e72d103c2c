package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.persist.course.AdminCourseCoursePersister;
import blackboard.admin.persist.course.impl.mapping.AdminCourseCourseDbMap;
import blackboard.admin.persist.course.impl.mapping.AdminCourseCourseDeleteDbMap;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;

import java.util.Iterator;
import java.util.List;

/**
 * Persister for the Administrator Panel AdminCourseCourse object.
 */
@Deprecated
public class AdminCourseCourseDbPersister extends SnapshotDbPersister<AdminCourseCourse> implements
        AdminCourseCoursePersister
{

    /**
     * These are the constraint names the save, insert and update methods pass to
     * _checkForConstraintViolation when a query fails.
     */
    String CONSTRAINTS[] = { "COURSE_COURSE_PK", "COURSE_COURSE_AK1" };

    public AdminCourseCourseDbPersister()
    {
    }

    /**
     * Create a session. This will initialize the current entityList, messageList, and exceptionList.
     * 
     * @param dataSourceBatchUid
     *            The name of the session (batchUid)
     * @return The session ID which will login.
     * @throws PersistenceException
     *             If there was an issue creating a session
     */
    @Override
    public String createSession(String dataSourceBatchUid) throws PersistenceException
    {
        // The "cc" tag passed to the base session methods marks these sessions as course-course
        // ones. Create and close must use the same tag.
        return super._createSession(dataSourceBatchUid, "cc");
    }

    /**
     * Creates a session using the given sessionId. This will initialize the current entityList, messageList, and
     * exceptionList.
     * 
     * @param dataSourceBatchUid
     *            The name of the session (batchUid)
     * @param sessionId
     *            The sessionId which will be used as a token for subsequent requests. This session will not have
     *            been used previously.
     * @throws PersistenceException
     *             If there was an issue creating a session
     */
    @Override
    public void createSession(String dataSourceBatchUid, String sessionId) throws PersistenceException
    {
        super._createSession(dataSourceBatchUid, "cc", sessionId);
    }

    /**
     * Closes the session, clearing entityList, messageList, and exceptionList.
     * 
     * @param strSessionId
     *            The strSessionId to close
     * @throws PersistenceException
     *             If the session cannot be closed
     */
    @Override
    public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException
    {
        super.closeSession(strSessionId, "cc");
    }

    /**
     * Save the AdminObject using the strSessionId
     * 
     * @param obj
     *            the AdminObject which will be saved
     * @param strSessionId
     *            the strSessionId which will be used as a token for subsequent requests.
     * @throws PersistenceException
     *             if there was a DB problem saving the object
     * @throws KeyNotFoundException
     *             If the object to be saved is does not already exist in the database
     * @throws ValidationException
     *             If the object to be saved is not valid.
     */
    @Override
    public void save(IAdminObject obj, String strSessionId) throws PersistenceException, KeyNotFoundException,
            ValidationException
    {
        // This cast throws ClassCastException if it is given any other IAdminObject type.
        save((AdminCourseCourse) obj, strSessionId);
    }

    /**
     * Save the list of AdminCourseCourse objects using the sessionId
     * 
     * @param objList
     *            the list of AdminCourseCourse objects which will be saved
     * @param strSessionId
     *            the strSessionId which will be used as a token for subsequent requests.
     * @return Results object reflecting the number of records saved (successful)
     * @throws PersistenceException
     *             if there was a problem saving any of the objects
     */
    @Override
    public Results save(List<AdminCourseCourse> objList, String strSessionId) throws PersistenceException
    {
        // resolve all courseIds from batch uids
        resolveBatchUid(objList);
        // Batch uids are resolved for every element before the base save runs. One unresolvable
        // element therefore fails the call before anything is written.
        return super.save(AdminCourseCourseDbMap.MAP, objList, strSessionId);
    }

    /**
     * Remove the given list of AdminCourseCourse objects. If any objects are invalid or missing, they will be counted
     * as unsuccessful. The rest will be removed. Results will be returned. If all goes successfully. There will be no
     * more invalid Objects, and remaining objects will automatically match the number removed successfully.
     * 
     * @param objList
     *            The list of AdminCourseCourse objects retrieved from the database.
     * @return a Results object reflecting the Batch results (the number which were success, invalid, or missing)
     * @throws PersistenceException
     *             if there was a problem with the underlying DB trying to remove objects
     */
    @Override
    public Results remove(List<AdminCourseCourse> objList) throws PersistenceException
    {
        return super.remove(AdminCourseCourseDeleteDbMap.MAP, objList);
    }

    /**
     * Save the given AdminCourseCourse. If a record matching this Object already exists in the database, we will update
     * the record for matching keys with the information provided by this AdminCourseCourse Object.
     * 
     * @param objToSave
     *            The Object from which the database will be updated
     * @throws PersistenceException
     *             If there was a problem talking to the database
     */
    @Override
    public void save(AdminCourseCourse objToSave) throws PersistenceException, ConstraintViolationException,
            ValidationException
    {
        // Ids must be resolved before validate and the save query, because the procedure query is
        // built from the internal course ids.
        resolveBatchUid(objToSave);
        handleAttributeTokens(objToSave);
        objToSave.validate();
        AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(AdminCourseCourseDbMap.MAP, objToSave);
        try
        {
            super.runQuery(query, null);
        }
        catch (PersistenceException exc)
        {
            // Constraint failures are recognised here by the names in CONSTRAINTS.
            super._checkForConstraintViolation(exc, CONSTRAINTS);
        }
    }

    /**
     * Save the given AdminCourseCourse. If a record matching this Object already exists in the database, we will update
     * the record for matching keys with the information provided by this AdminCourseCourse Object. This method saves
     * an object during a synchronization session. The server ID is calculated and assigned to the object.
     * 
     * @param objToSave
     *            The Object from which the database will be updated
     * @param strSessionId
     *            Starts a transaction
     * @throws PersistenceException
     *             If there was a problem talking to the database
     */
    @Override
    public void save(AdminCourseCourse objToSave, String strSessionId) throws PersistenceException, ValidationException
    {
        resolveBatchUid(objToSave);
        super.save(AdminCourseCourseDbMap.MAP, objToSave, strSessionId);
    }

    /**
     * Insert this new Object into the database.
     * 
     * @param objToSave
     *            The Object from which to insert into the database.
     * @throws PersistenceException
     *             If there was a problem talking to the database.
     */
    @Override
    public void insert(AdminCourseCourse objToSave) throws PersistenceException, ConstraintViolationException,
            ValidationException
    {
        // Unlike save and update, insert does not resolve batch uids. The caller must already have
        // set the parent and child course ids.
        objToSave.validate();
        AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(AdminCourseCourseDbMap.MAP, objToSave);
        try
        {
            super.runQuery(query, null);
        }
        catch (PersistenceException exc)
        {
            super._checkForConstraintViolation(exc, CONSTRAINTS);
        }
    }

    /**
     * Update the database with information provided by this AdminCourseCourse Object. If the key fields identified in
     * this object do not already exist in the database, then a {@link KeyNotFoundException} will be thrown.
     * 
     * @param objToSave
     *            The Object from which to update the database.
     * @throws PersistenceException
     *             If there was a problem talking to the database.
     */
    @Override
    public void update(AdminCourseCourse objToSave) throws PersistenceException, ConstraintViolationException,
            KeyNotFoundException, ValidationException
    {
        resolveBatchUid(objToSave);
        objToSave.validate();
        AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(AdminCourseCourseDbMap.MAP, objToSave);
        try
        {
            super.runQuery(query, null);
        }
        catch (PersistenceException exc)
        {
            super._checkForConstraintViolation(exc, CONSTRAINTS);
        }
    }

    /**
     * Remove this Object from the database. If the key fields identified in this object do not already exist in the
     * database, then a KeyNotFoundException will be thrown.
     * 
     * @param objToRemove
     *            The Object to remove from the database. This object should represent an existing object in the
     *            database.
     * @throws PersistenceException
     *             If there was a problem talking to the database.
     * @throws KeyNotFoundException
     *             If the key fields identified in this object do not already exist in the database.
     */
    @Override
    public void remove(AdminCourseCourse objToRemove) throws KeyNotFoundException, PersistenceException
    {
        // Remove neither resolves batch uids nor validates, so the object must already carry
        // whatever keys the delete map reads.
        AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(AdminCourseCourseDeleteDbMap.MAP, objToRemove);
        super.runQuery(query, null);
    }

    /*
     * Resolve the batch uids into a course_id. Note: we prefer the internal ids in case of ambiguity. Bb ids are the
     * true source of knowledge.
     */
    private void resolveBatchUid(AdminCourseCourse objInput) throws PersistenceException
    {
        // Without a valid relationship id, the batch uids are authoritative and are turned into
        // course ids. With a valid id, the stored row wins, and any batch uids or data source the
        // caller supplied are overwritten.
        if (!_pm.isValidId(objInput.getId()))
        {
            CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
            // A parent or child batch uid that matches no course fails here, before any write.
            Course parentCourse = courseLoader.loadByBatchUid(objInput.getParentGroupBatchUid());
            Course childCourse = courseLoader.loadByBatchUid(objInput.getChildGroupBatchUid());
            objInput.setParentCourseId(parentCourse.getId());
            objInput.setChildCourseId(childCourse.getId());
        }
        else
        {
            // This cast assumes the loader registered under "AdminCourseCourseLoader" is the
            // database loader.
            AdminCourseCourseDbLoader loader = (AdminCourseCourseDbLoader) _pm.getLoader("AdminCourseCourseLoader");
            AdminCourseCourse courseCourse = loader.loadById(objInput.getId());
            objInput.setParentGroupBatchUid(courseCourse.getParentGroupBatchUid());
            objInput.setChildGroupBatchUid(courseCourse.getChildGroupBatchUid());
            objInput.setDataSourceBatchUid(courseCourse.getDataSourceBatchUid());
        }
    }

    /*
     * Method used to resolveBatchUids to internal ids on a list of objects.
     */
    private void resolveBatchUid(List<AdminCourseCourse> list) throws PersistenceException
    {
        // Items are resolved one at a time in list order. The first failure stops the loop and
        // leaves earlier items already modified.
        Iterator<AdminCourseCourse> iter = list.iterator();
        while (iter.hasNext())
        {
            AdminCourseCourse obj = iter.next();
            resolveBatchUid(obj);
        }
    }
}
