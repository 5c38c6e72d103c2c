package blackboard.admin.persist.user.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.impl.AdminPersister;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.admin.persist.user.impl.soap.ClientUtility;
import blackboard.admin.snapshot.persist.Results;
import blackboard.data.ValidationException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.soap.ServerResponse;
import blackboard.util.ObjectSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs remote persistence operations on the Person object.
 *
 */
@SuppressWarnings("deprecation")
@Deprecated
public class PersonRemotePersister extends AdminPersister implements PersonPersister {
    /**
     * Creates a new session and returns the session id
     *
     * @param strDataSourceId
     *            The external data source ID.This value cannot be null.
     * @return The ID for the session.
     * @throws PersistenceException
     *             Thrown if the data cannot be saved.
     */
    @Override
    public String createSession(String strDataSourceId) throws PersistenceException {
        ClientUtility req = new ClientUtility();
        req.createSession(strDataSourceId);

        ServerResponse response = super.executeSoapCall(req);

        return (String) response.getResults();
    }

    /**
     * Creates a new session with the given session id
     *
     * @param strDataSourceId
     *            The external data source ID.This value cannot be null.
     * @param strSessionId
     *            The session id. This value cannot be null. If a session with
     *            that id already exists, an error will be thrown.
     * @throws PersistenceException
     *             Thrown if the data cannot be saved.
     */
    @Override
    public void createSession(String strDataSourceId, String strSessionId) throws PersistenceException {
        ClientUtility req = new ClientUtility();
        req.createSession(strDataSourceId, strSessionId);

        super.executeSoapCall(req);
    }

    /**
     * Closes the session with the given session id
     *
     * @param strSessionId
     *            The session id. This value cannot be null.
     * @throws PersistenceException
     *             Thrown if the data cannot be updated.
     * @throws KeyNotFoundException
     *             Thrown if the session cannot be located.
     */
    @Override
    public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException {
        ClientUtility req = new ClientUtility();
        req.closeSession(strSessionId);

        try {
            super.executeSoapCall(req);
        } catch (PersistenceException pe) {
            super.checkForKeyNotFoundException(pe);
            // Errors that do not map to a missing key are rethrown unchanged.
            throw pe;
        }
    }

    /**
     * Saves the given object
     *
     * @param objToSave
     *            The saved object.
     * @param strSessionId
     *            The session id. This value cannot be null.
     * @throws PersistenceException
     *             Thrown if the data cannot be saved.
     * @throws KeyNotFoundException
     *             Thrown if the session cannot be located.
     * @throws ValidationException
     *             Thrown if the object is invalid.
     */
    @Override
    public void save(IAdminObject objToSave, String strSessionId) throws PersistenceException, KeyNotFoundException, ValidationException {
        try {
            save((Person) objToSave, strSessionId);
        } catch (PersistenceException pe) {
            super.checkForKeyNotFoundException(pe);
            throw pe;
        }
    }

    /**
     * Saves the given objects
     *
     * @param objList
     *            The list of objects to saved.
     * @param strSessionId
     *            The session id. This value cannot be null.
     * @throws PersistenceException
     *             Thrown if the data cannot be saved.
     */
    @Override
    public Results save(List<Person> objList, String strSessionId) throws PersistenceException {
        PersonRemoteLoader loader = (PersonRemoteLoader) _pm.getLoader("PersonLoader");
        for (Person p : objList) {
            // A person whose password was not set takes the stored password, so that saving it
            // does not send an unset password.
            if (!p.getBbAttributes().getBbAttribute("Password").getIsDirty()) {
                try {
                    Person oldPerson = loader.load(p.getBatchUid());
                    p.setPassword(oldPerson.getPassword());
                } catch (Exception e) {
                    // A failed load is taken to mean the user is new, and the error is only logged
                    // at debug level.
                    LogServiceFactory.getInstance().logDebug("This is a new user: " + p.getBatchUid());
                }
            }
        }

        ClientUtility req = new ClientUtility();
        req.save(objList, strSessionId);

        ServerResponse response = super.executeSoapCall(req);

        // The internal ids from the response, keyed by "person.id.list", are written back into
        // objList.
        return super.resolveInternalId(objList, response, "person.id.list");
    }

    /**
     * Removes the given objects
     *
     * @param objList
     *            The list of objects to be deleted.
     * @throws PersistenceException
     *             Thrown if the data cannot be deleted.
     */
    @Override
    public Results remove(List<Person> objList) throws PersistenceException {
        ClientUtility req = new ClientUtility();
        req.remove(objList);
        ServerResponse response = super.executeSoapCall(req);

        // The server sends its Results as a serialized string.
        return (Results) ObjectSerializer.deSerializeObject((String) response.getResults());
    }

    /**
     * Saves the given object
     *
     * @param objToSave
     *            The object to be saved.
     * @throws ValidationException
     *             Thrown if the object is invalid.
     * @throws PersistenceException
     *             Thrown if the data cannot be saved.
     * @throws ConstraintViolationException
     *             Thrown if the save would result in a constraint violation.
     */
    @Override
    public void save(Person objToSave) throws PersistenceException, ConstraintViolationException, ValidationException {
        objToSave.validate();
        ClientUtility req = new ClientUtility();
        req.save(objToSave);
        ServerResponse response = null;

        try {
            response = super.executeSoapCall(req);
        } catch (PersistenceException pe) {
            // A constraint error is converted to ConstraintViolationException; any other error is
            // rethrown unchanged.
            super.checkForConstraintViolationException(pe);
            throw pe;
        }

        super.resolveInternalId(objToSave, response);
    }

    /**
     * Saves the given object
     *
     * @param objToSave
     *            The saved object.
     * @param strSessionId
     *            The session id. This value cannot be null.
     * @throws PersistenceException
     *             Thrown if the data cannot be saved.
     * @throws ValidationException
     *             Thrown if the object is invalid.
     */
    @Override
    public void save(Person objToSave, String strSessionId) throws PersistenceException, ValidationException {
        objToSave.validate();
        ClientUtility req = new ClientUtility();
        req.save(objToSave, strSessionId);

        ServerResponse response = super.executeSoapCall(req);
        List<Person> bList = new ArrayList<Person>();
        bList.add(objToSave);
        // The single object is wrapped in a list so it can be resolved through the same list-based
        // id lookup as a batch save.
        super.resolveInternalId(bList, response, "person.id.list");
    }

    /**
     * Inserts the given object
     *
     * @param objToSave
     *            The object to be inserted.
     * @throws ValidationException
     *             Thrown if the object is invalid.
     * @throws PersistenceException
     *             Thrown if the data cannot be inserted.
     * @throws ConstraintViolationException
     *             Thrown if the save would result in a constraint violation.
     */
    @Override
    public void insert(Person objToSave) throws PersistenceException, ConstraintViolationException, ValidationException {

        objToSave.validate();
        ClientUtility req = new ClientUtility();
        req.insert(objToSave);
        ServerResponse response = null;
        try {
            response = super.executeSoapCall(req);
        } catch (PersistenceException pe) {
            super.checkForConstraintViolationException(pe);
            throw pe;
        }

        super.resolveInternalId(objToSave, response);
    }

    /**
     * Updates the given object
     *
     * @param objToSave
     *            The object to be updated.
     * @throws ValidationException
     *             Thrown if the object is invalid.
     * @throws PersistenceException
     *             Thrown if the data cannot be updated.
     * @throws KeyNotFoundException
     *             Thrown if the object cannot be located.
     * @throws ConstraintViolationException
     *             Thrown if the save would result in a constraint violation.
     */
    @Override
    public void update(Person objToSave) throws PersistenceException, ConstraintViolationException, KeyNotFoundException, ValidationException {

        objToSave.validate();

        ClientUtility req = new ClientUtility();
        req.update(objToSave);
        ServerResponse response = null;

        try {
            response = super.executeSoapCall(req);
        } catch (PersistenceException pe) {
            // The constraint check runs first and the missing-key check second; anything else is
            // rethrown.
            super.checkForConstraintViolationException(pe);
            super.checkForKeyNotFoundException(pe);
            throw pe;
        }

        super.resolveInternalId(objToSave, response);
    }

    /**
     * Removes the given object
     *
     * @param objToRemove
     *            The object to be removed.
     * @throws KeyNotFoundException
     *             Thrown if the object cannot be located.
     * @throws PersistenceException
     *             Thrown if the data cannot be removed.
     */
    @Override
    public void remove(Person objToRemove) throws KeyNotFoundException, PersistenceException {
        ClientUtility req = new ClientUtility();
        req.remove(objToRemove);

        try {
            super.executeSoapCall(req);
        } catch (PersistenceException pe) {
            super.checkForKeyNotFoundException(pe);

            throw pe;
        }
    }

    /**
     * Changes the key to the given objects
     *
     * @param objToSave
     *            The object whose key will be changed.
     * @param newKey
     *            The new key value.
     * @throws PersistenceException
     *             Thrown if the data cannot be updated.
     * @throws ValidationException
     *             Thrown if the object is invalid.
     * @throws ConstraintViolationException
     *             Thrown if the save would result in a constraint violation.
     * @throws KeyNotFoundException
     *             Thrown if the object cannot found.
     */
    @Override
    public void changeKey(Person objToSave, String newKey) throws PersistenceException, ValidationException, ConstraintViolationException, KeyNotFoundException {
        // The replacement key is sent with the update request, and the server applies the change.
        objToSave.setReplacementBatchUid(newKey);

        update(objToSave);
    }
}
