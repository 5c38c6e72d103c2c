package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.persist.course.AdminCourseCoursePersister;
import blackboard.admin.persist.course.impl.soap.admincoursecourse.ClientUtility;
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

/**
 * Client-side persister that forwards every operation over SOAP. Server-side failures come back as
 * PersistenceException and are converted to narrower types where a matching check exists.
 */
@Deprecated
public class AdminCourseCourseRemotePersister extends AdminPersister implements AdminCourseCoursePersister
{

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
        ClientUtility req = new ClientUtility();
        req.createSession(dataSourceBatchUid);
        ServerResponse response = executeSoapCall(req);
        return (String) response.getResults();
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
        ClientUtility req = new ClientUtility();
        req.createSession(dataSourceBatchUid, sessionId);
        executeSoapCall(req);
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
        ClientUtility req = new ClientUtility();
        req.closeSession(strSessionId);
        try
        {
            executeSoapCall(req);
        }
        catch (PersistenceException pe)
        {
            // The check converts the failure into KeyNotFoundException when it matches one.
            // Otherwise the original exception is rethrown.
            checkForKeyNotFoundException(pe);
            throw pe;
        }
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
     *             if the object to be saved is not already in the DB
     * @throws ValidationException
     *             If the object to be saved is not valid.
     */
    @Override
    public void save(IAdminObject obj, String strSessionId) throws PersistenceException, KeyNotFoundException,
            ValidationException
    {
        try
        {
            // Any PersistenceException from the typed save is checked for a key-not-found cause
            // before it is rethrown.
            save((AdminCourseCourse) obj, strSessionId);
        }
        catch (PersistenceException pe)
        {
            checkForKeyNotFoundException(pe);
            throw pe;
        }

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
     *             if there was a problem saving the objects
     */
    @Override
    public Results save(List<AdminCourseCourse> objList, String strSessionId) throws PersistenceException
    {
        ClientUtility req = new ClientUtility();
        req.save(objList, strSessionId);
        ServerResponse response = executeSoapCall(req);
        // The ids the server assigned are copied back onto the list objects under the
        // "admincoursecourse.id.list" key, so the caller's objects gain their ids.
        return resolveInternalId(objList, response, "admincoursecourse.id.list");
    }

    /**
     * Remove the given list of AdminCourseCourse objects. If any objects are invalid or missing, they will be counted
     * as unsuccessful. The rest will be removed. Results will be returned. If all goes successfully. There will be no
     * more invalid Objects, and remaining objects will automatically match the number removed successfully.
     * 
     * @param objList
     *            The list of AdminCourseCourse objects retrieved from the database.
     * @return a Results object reflecting the batch results (the number which were success, invalid, or missing)
     * @throws PersistenceException
     *             if there was a problem with the underlying DB trying to remove objects
     */

    @Override
    public Results remove(List<AdminCourseCourse> objList) throws PersistenceException
    {
        ClientUtility req = new ClientUtility();
        req.remove(objList);
        ServerResponse response = executeSoapCall(req);
        // The server returns Results as a serialized string, which is deserialized here.
        return (Results) ObjectSerializer.deSerializeObject((String) response.getResults());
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
        // Validation runs locally, so invalid objects are rejected without a network call.
        objToSave.validate();
        ClientUtility req = new ClientUtility();
        req.save(objToSave);
        ServerResponse response = null;
        try
        {
            response = executeSoapCall(req);
        }
        catch (PersistenceException pe)
        {
            checkForConstraintViolationException(pe);
            throw pe;
        }
        // This runs only after a successful call, so on failure the object keeps its previous id.
        resolveInternalId(objToSave, response);
    }

    /**
     * Save the given AdminCourseCourse. If a record matching this Object already exists in the database, we will update
     * the record for matching keys with the information provided by this AdminCourseCourse Object. This method saves an
     * object during a synchronization session. The server ID is calculated and assigned to the object.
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
        objToSave.validate();
        ClientUtility req = new ClientUtility();
        req.save(objToSave, strSessionId);
        ServerResponse response = executeSoapCall(req);
        List<AdminCourseCourse> bList = new ArrayList<AdminCourseCourse>();
        // The single object is wrapped in a list so it can share the id-list resolution used by
        // the batch save.
        bList.add(objToSave);
        resolveInternalId(bList, response, "admincoursecourse.id.list");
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
        objToSave.validate();
        ClientUtility req = new ClientUtility();
        req.insert(objToSave);
        ServerResponse response = null;
        try
        {
            response = executeSoapCall(req);
        }
        catch (PersistenceException pe)
        {
            checkForConstraintViolationException(pe);
            throw pe;
        }
        resolveInternalId(objToSave, response);
    }

    /**
     * Update the database with information provided by this AdminCourseCourse Object. If the key fields identified in
     * this object do not already exist in the database, then a KeyNotFoundException will be thrown.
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
        objToSave.validate();
        ClientUtility req = new ClientUtility();
        req.update(objToSave);
        ServerResponse response = null;
        try
        {
            response = executeSoapCall(req);
        }
        catch (PersistenceException pe)
        {
            // Constraint violation is checked before key-not-found. If neither matches, the
            // generic exception is rethrown.
            checkForConstraintViolationException(pe);
            checkForKeyNotFoundException(pe);
            throw pe;
        }
        resolveInternalId(objToSave, response);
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
        ClientUtility req = new ClientUtility();
        req.remove(objToRemove);

        try
        {
            executeSoapCall(req);
        }
        catch (PersistenceException pe)
        {
            // Remove sends no validation step, and only a missing key is given a narrower
            // exception type.
            checkForKeyNotFoundException(pe);
            throw pe;
        }
    }

}
