package blackboard.admin.persist.user.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.admin.persist.user.impl.mapping.PersonDeleteDbMap;
import blackboard.admin.persist.user.impl.mapping.PersonInsertDbMap;
import blackboard.admin.persist.user.impl.mapping.PersonPersisterDbMap;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.data.ValidationException;
import blackboard.data.user.User;
import blackboard.db.BbDatabase;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.FilteredDbObjectMap;
import blackboard.persist.user.UserDbLoaderEx;
import blackboard.persist.user.impl.UserCache;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.user.event.UserLifecycleEventManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Performs DB persistence operations on the Person object.
 */
@SuppressWarnings("deprecation")
@Deprecated
public class PersonDbPersister extends SnapshotDbPersister<Person> implements PersonPersister {
    /**
     * Constraint names checked when an insert fails, so that a duplicate primary key or a
     * duplicate alternate key is reported as a constraint violation rather than a plain
     * persistence error.
     */
    private static final String[] CONSTRAINTS = { "USERS_PK", "USERS_AK1", "USERS_AK2" };

    // Get hold of user's cache for this to flush from cache any invalidations which have occurred.
    // It is handled this way, because an event doesn't tell us if the cache is dirty.
    private final UserCache _userCache;

    /**
     * Default Constructor
     */
    public PersonDbPersister() {
        _userCache = UserCache.getInstance();
    }

    /**
     * Creates a new session and returns the session id
     *
     * @param strDataSourceId
     *            The external data source ID.This value cannot be null.
     * @return The ID for the session.
     * @throws PersistenceException
     *             Thrown if the data cannot be saved or if the data source
     *             cannot be found.
     */
    @Override
    public String createSession(String strDataSourceId) throws PersistenceException {
        return super._createSession(strDataSourceId, "user");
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
     *             Thrown if the data cannot be saved or if the data source
     *             cannot not be found.
     */
    @Override
    public void createSession(String strDataSourceId, String strSessionId) throws PersistenceException {
        super._createSession(strDataSourceId, "user", strSessionId);
    }

    /**
     * Closes the session with the given session id
     *
     * @param strSessionId
     *            The session id. This value cannot be null.
     * @throws PersistenceException
     *             Thrown if the data cannot be updated.
     * @throws KeyNotFoundException
     *             Thrown if the data source or session cannot be located.
     */
    @Override
    public void closeSession(String strSessionId) throws PersistenceException, KeyNotFoundException {
        List<Id> bbuserIds = null;

        try {
            // A failure to load the session's users is only logged, so the session still closes;
            // the cache flush below is then skipped.
            PersonDbLoader loader = (PersonDbLoader) _pm.getLoader("PersonLoader");

            bbuserIds = loader.loadBySessionId(strSessionId);
        } catch (Exception e) {
            LogServiceFactory.getInstance().logError("Error in closeSession loadBySessionId", e);
        }

        // The user ids are read before the session closes, because they are looked up by session
        // id.
        super.closeSession(strSessionId, "user");

        // Flush cache entry for all existing users that were snapshot up
        // Since they are brand new rows, we do not need to flush any by batch id
        // however flushall by id is much more efficient than looking up by batch id
        if (bbuserIds != null) {
            for (Id userId : bbuserIds) {
                _userCache.flushById(userId);
            }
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
     *             Thrown if the data cannot be saved or if the data source
     *             cannot be located.
     * @throws KeyNotFoundException
     *             Thrown if the given session cannot be located.
     * @throws ValidationException
     *             Thrown if the saved object is invalid.
     */
    @Override
    public void save(IAdminObject objToSave, String strSessionId) throws PersistenceException, KeyNotFoundException, ValidationException {
        save((Person) objToSave, strSessionId);
    }

    /**
     * Saves the given objects
     *
     * @param objList
     *            The list of objects to saved.
     * @param strSessionId
     *            The session id. This value cannot be null.
     * @throws PersistenceException
     *             Thrown if the data cannot be saved or if the session cannot
     *             be located.
     */
    @Override
    public Results save(List<Person> objList, String strSessionId) throws PersistenceException {
        resolveBatchUid(objList);
        PersonDbLoader loader = (PersonDbLoader) _pm.getLoader("PersonLoader");
        // Old persons are captured before the batch save overwrites their rows, because the
        // modified events need the state from before the save.
        Map<Id, Person> oldPersonMap = new HashMap<Id, Person>(objList.size());
        Set<String> newPersonSet = new HashSet<String>(objList.size());
        for (Person p : objList) {
            String batchUid = p.getBatchUid();
            Person oldPerson;
            try {
                // KeyNotFoundException marks a batch uid with no existing row, and that person
                // counts as new.
                oldPerson = loader.load(batchUid);
            } catch (KeyNotFoundException e) {
                oldPerson = null;
            }

            if (null != oldPerson) {
                // If this line item is an update. We need to load the old user first
                oldPersonMap.put(oldPerson.getId(), oldPerson);
            } else {
                newPersonSet.add(batchUid);
            }
        }

        DbObjectMap mapToUse = getMapToUseForPerson();

        // Rows that fail come back in the results rather than as an exception, so the rest of the
        // batch is still saved.
        Results results = super.save(mapToUse, objList, strSessionId);

        Set<String> errorUsers = new HashSet<String>();

        if (results.getErrorCount() > 0) {
            for (Results.Error e : results.getList()) {
                // Persons whose rows failed are collected by batch uid so that no lifecycle event
                // fires for them.
                errorUsers.add(((Person) e.getObject()).getBatchUid());
            }
        }

        // Event failures are only logged, so the save results are still returned even if some
        // events never fired.
        try {
            // Person object does not represent all the user data, but the snapshot
            // only has the person file, so we will have to create a blackboard.data.user.User
            // object for the lifecycle event registry to use.
            UserDbLoaderEx userLoader = (UserDbLoaderEx) UserDbLoaderEx.Default.getInstance();
            UserLifecycleEventManager eventManager = null;
            // There is no truly reliable way to map the user with the UserLifecycle event, but
            // I belive the batchUid is as close as we can get.
            for (Person p : objList) {
                // The cache is flushed for every person, failed rows included, before the error
                // check skips them.
                _userCache.flushByBatchId(p.getBatchUid());
                if (errorUsers.contains(p.getBatchUid())) {
                    continue;
                }
                // The order of checks below matters: a new person gets a created event, a DELETE
                // record gets a deleted event, and every other person gets a modified event.
                eventManager = (UserLifecycleEventManager) UserLifecycleEventManager.Factory.getInstance();
                if (newPersonSet.contains(p.getBatchUid())) {
                    eventManager.handleUserCreated(p.getId());
                    continue;
                }
                Person oldPerson = oldPersonMap.get(p.getId());
                if (p.getRecStatus() == IAdminObject.RecStatus.DELETE) {
                    // oldPerson is not null here, because any batch uid not in newPersonSet was
                    // found by the loader above.
                    eventManager.handleUserDeleted(oldPerson.getId());
                    continue;
                }
                // Reset the row status attribute of the old person to its loaded value
                IAdminObject.RowStatus oldRowStatus = oldPerson.getRowStatus();
                // The attribute is removed before it is set again so that oldPerson carries its
                // loaded row status as an integer value.
                oldPerson.getBbAttributes().removeBbAttribute("RowStatus");
                oldPerson.getBbAttributes().setInteger("RowStatus", ConversionUtility.rowStatusToInt(oldRowStatus));

                // The user is reloaded while ignoring row status, so that a user whose new row
                // status would hide it is still found.
                User modifiedUser = userLoader.loadByIdIgnoreRowStatus(p.getId());
                eventManager.handleUserModified(oldPerson, modifiedUser);
            }
        } catch (Exception e) {
            LogServiceFactory.getInstance().log("Error generating user events for snapshot import", e, LogService.Verbosity.ERROR);
        }

        return results;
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
        Map<String, Id> personIds = new HashMap<String, Id>();

        // Keep track of users that fail to delete. We will prevent
        // a delete lifecycle event from firing for any of those guys.
        Set<String> errorUsers = new HashSet<String>();

        // As the objects are deleted, we want to be able to tell the
        // lifecycle event manager the id of the deleted users
        for (Person objToRemove : objList) {
            try {
                // Ids are resolved before the delete, because once the rows are gone a lookup by
                // batch uid can no longer find them.
                personIds.put(objToRemove.getBatchUid(), getPersonId(objToRemove));
            } catch (PersistenceException e) {
                // A person whose id cannot be resolved still goes to the delete, but no deleted
                // event fires for it.
                errorUsers.add(objToRemove.getBatchUid());
            }
        }

        // The super class handles removing the objects
        Results results = super.remove(PersonDeleteDbMap.MAP, objList);

        if (results.getErrorCount() > 0) {
            for (Results.Error e : results.getList()) {
                errorUsers.add(((Person) e.getObject()).getBatchUid());
            }
        }

        // Notify the lifecycle system of user deletions
        for (Person p : objList) {
            _userCache.flushByBatchId(p.getBatchUid());
            if (errorUsers.contains(p.getBatchUid())) {
                continue;
            }
            // Every person that reaches this line had its id stored above, because a failed lookup
            // would have put it in errorUsers.
            Id personId = personIds.get(p.getBatchUid());
            ((UserLifecycleEventManager) UserLifecycleEventManager.Factory.getInstance()).handleUserDeleted(personId);
        }

        return results;

    }

    /**
     * Internal method for saving objects.
     */
    @Override
    public void save(Person objToSave) throws PersistenceException, ValidationException {
        // Resolve the batch uid from the id if needed
        resolveBatchUid(objToSave);
        // Process the attribute tokens of the object
        handleAttributeTokens(objToSave);

        // Validate the object before persisting
        objToSave.validate();

        // The old object is loaded before the save query runs, so the modified event sees the
        // state from before the save.
        Person oldObj = loadOldObject(objToSave);

        // Save the object
        DbObjectMap mapToUse = getMapToUseForPerson();

        AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(mapToUse, objToSave);
        super.runQuery(query, null);
        // postSaveHandler fires a created event when oldObj is null, which happens when the object
        // has no valid id.
        postSaveHandler(objToSave, oldObj);
    }

    private DbObjectMap getMapToUseForPerson() {
        DbObjectMap mapToUse = null;
        BbDatabase database = BbDatabase.getDefaultInstance();
        // Any database that is neither Oracle nor SQL Server is treated as Postgres.
        boolean isPostgres = !database.isOracle() && !database.isSqlServer();
        if (isPostgres) {
            // On Postgres these columns are filtered out of the map
            mapToUse = new FilteredDbObjectMap(PersonPersisterDbMap.MAP, true, true, new String[] { "HomePhone2", "BusinessPhone2",
                    "CDRomDriveMac", "CDRomDrivePC" });
        } else {
            // Oracle and SQL Server use the full map with every column.
            mapToUse = PersonPersisterDbMap.MAP;
        }
        return mapToUse;
    }

    /**
     * Internal method for saving objects within a session.
     */
    @Override
    public void save(Person objToSave, String strSessionId) throws PersistenceException, ValidationException {
        resolveBatchUid(objToSave);

        Person oldObj = loadOldObject(objToSave);

        DbObjectMap mapToUse = getMapToUseForPerson();

        super.save(mapToUse, objToSave, strSessionId);
        postSaveHandler(objToSave, oldObj);
    }

    /**
     * Internal method for inserting objects.
     */
    @Override
    public void insert(Person objToSave) throws PersistenceException, ConstraintViolationException, ValidationException {
        // Validate the object before persisting
        objToSave.validate();

        // Save the object
        AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(PersonInsertDbMap.MAP, objToSave);

        try {
            // postSaveHandler only runs when the query succeeds, so a constraint failure fires no
            // created event.
            super.runQuery(query, null);
            postSaveHandler(objToSave, null);
        } catch (PersistenceException exc) {
            // When the error matches one of CONSTRAINTS it is rethrown as a constraint violation;
            // otherwise it is up to the checker whether it is rethrown.
            super._checkForConstraintViolation(exc, CONSTRAINTS);
        }
    }

    /**
     * Internal method for updating objects.
     */
    @Override
    public void update(Person objToSave) throws PersistenceException, KeyNotFoundException, ValidationException {
        // Resolve the batch uid from the id if needed
        resolveBatchUid(objToSave);

        // Validate the object before persisting
        objToSave.validate();

        // The old object is loaded by the current batch uid, which must happen before the key is
        // replaced below.
        Person oldObj = loadOldObject(objToSave);

        // Save the object
        AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(getMapToUseForPerson(), objToSave);

        super.runQuery(query, null);

        // After a changeKey the object takes its new batch uid, while the cache is still flushed
        // under the old one.
        resolveReplacementBatchUid(objToSave);

        if (oldObj != null) {
            _userCache.flushByBatchId(oldObj.getBatchUid());
            ((UserLifecycleEventManager) UserLifecycleEventManager.Factory.getInstance()).handleUserModified(oldObj, objToSave);
        }
    }

    private void resolveReplacementBatchUid(Person objToModify) {
        // The batch uid is replaced only when ReplacementBatchUid was set on this object.
        if (objToModify.getBbAttributes().getBbAttribute("ReplacementBatchUid").getIsDirty()) {
            objToModify.setBatchUid(objToModify.getReplacementBatchUid());
        }

    }

    /**
     * Internal method for removing objects.
     */
    @Override
    public void remove(Person objToRemove) throws KeyNotFoundException, PersistenceException {
        // The id is resolved before the remove query, since afterwards the row can no longer be
        // looked up.
        Id personId = getPersonId(objToRemove);
        AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(PersonDeleteDbMap.MAP, objToRemove);

        super.runQuery(query, null);
        _userCache.flushByBatchId(objToRemove.getBatchUid());
        ((UserLifecycleEventManager) UserLifecycleEventManager.Factory.getInstance()).handleUserDeleted(personId);
    }

    /**
     * Changes the key to the given objects
     *
     * @param objToSave
     *            The object whose key will be changed.
     * @param newKey
     *            The new key value.
     * @throws PersistenceException
     *             Thrown if the key cannot be changed.
     */
    @Override
    public void changeKey(Person objToSave, String newKey) throws PersistenceException, ValidationException, KeyNotFoundException {
        // The new key only takes effect through update, which writes the replacement and then
        // moves it into the batch uid.
        objToSave.setReplacementBatchUid(newKey);

        update(objToSave);
    }

    private void resolveBatchUid(Person objInput) throws PersistenceException {
        // The batch uid is filled in from the stored row only when the caller did not set it and a
        // valid id is present.
        if (!objInput.getBbAttributes().getBbAttribute("BatchUid").getIsDirty() && _pm.isValidId(objInput.getId())) {
            PersonDbLoader loader = (PersonDbLoader) _pm.getLoader("PersonLoader");
            Person obj = new Person();
            obj.setId(objInput.getId());
            List<Person> list = loader.load(obj);
            Person person = getSingleItem(list, obj);
            objInput.setBatchUid(person.getBatchUid());
        }
    }

    private void resolveBatchUid(List<Person> list) throws PersistenceException {
        Iterator<Person> iter = list.iterator();
        while (iter.hasNext()) {
            Person obj = iter.next();
            resolveBatchUid(obj);
        }
    }

    private Id getPersonId(Person objToRemove) throws PersistenceException, KeyNotFoundException {
        Id personId = objToRemove.getId();
        // When no valid id is present, the id is found by batch uid; this throws
        // KeyNotFoundException if there is no such row.
        if (null == personId || !_pm.isValidId(personId)) {
            PersonDbLoader loader = (PersonDbLoader) _pm.getLoader("PersonLoader");
            Person oldPerson = loader.load(objToRemove.getBatchUid());
            personId = oldPerson.getId();
        }
        return personId;
    }

    private Person loadOldObject(Person objToSave) throws PersistenceException, KeyNotFoundException {
        // Without a valid id the object is treated as new, and null tells postSaveHandler to fire
        // a created event.
        if (!_pm.isValidId(objToSave.getId())) {
            return null;
        }

        PersonDbLoader loader = (PersonDbLoader) _pm.getLoader("PersonLoader");

        return loader.load(objToSave.getBatchUid());
    }

    /**
     * This method is called after a successful save. Will flush the old user
     * from the cache and fire the lifecycle event.
     */
    private void postSaveHandler(Person objToSave, Person oldObj) {
        UserLifecycleEventManager eventManager = (UserLifecycleEventManager) UserLifecycleEventManager.Factory.getInstance();

        if (oldObj == null) {
            eventManager.handleUserCreated(objToSave.getId());
        } else {

            // Flush the old user from the cache
            _userCache.flushByBatchId(oldObj.getBatchUid());

            eventManager.handleUserModified(oldObj, objToSave);
        }
    }
}
