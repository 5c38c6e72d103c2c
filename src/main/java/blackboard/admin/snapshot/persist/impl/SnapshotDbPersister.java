/*
 * Provides the shared session and persistence steps for the snapshot persisters, which pass in
 * their table name or object map. Opening a session writes a temporary session record and runs a
 * start procedure. Objects are then saved or removed in batches under that session id, and closing
 * the session runs the end procedure. Helper methods rewrite clear-value tokens before saving,
 * flush course caches, turn database errors into constraint violations and post enrollment events
 * for the affected courses.
 */
package blackboard.admin.snapshot.persist.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.Membership;
import blackboard.admin.data.course.Organization;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.manager.impl.TemporarySnapshotSessionManagerFactory;
import blackboard.admin.persist.datasource.DataSourceLoader;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.SnapshotPersister;
import blackboard.base.AppVersion;
import blackboard.data.BbAttribute;
import blackboard.data.BbObject;
import blackboard.data.Identifiable;
import blackboard.data.ValidationException;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.impl.CourseCache;
import blackboard.persist.impl.NewBaseDbPersister;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.platform.LicenseComponent;
import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.RuntimeBbServiceException;
import blackboard.platform.batch.enroll.PostBatchEnrollMessageHandler;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.ExceptionUtil;
import blackboard.util.UuidFactory;

import java.util.List;
import java.util.Set;

/**
 * This is the Base Class for the Integration Persisters.
 */
@Deprecated
public abstract class SnapshotDbPersister<E extends Identifiable> extends NewBaseDbPersister<E>
                                                                        implements SnapshotPersister<E>
{

    // Private Data
    private boolean _uniqueSession = false;

    @Override
    public void init(BbPersistenceManager pm, AppVersion appVersion)
    {
        super.init(pm, appVersion);
        
        try
        {
            checkApiLicensing();
        }
        catch(RuntimeBbServiceException exc)
        {
            // A failed license check is rethrown only when the license manager reports the
            // integration APIs as licensed; otherwise the exception is dropped and init completes.
            if(LicenseManagerFactory.getInstance().isLicensed(LicenseComponent.INTEGRATION_APIS) == true)
                throw exc;
        }
    }
    
    protected void checkApiLicensing()
    {
        LicenseManagerFactory.getInstance().runtimeAssertIsLicensed(LicenseComponent.INTEGRATION_APIS);
    }

    // Protected Methods
    protected String _createSession(String dataSourceBatchUid, String tableName)
    throws PersistenceException
    {

        String sessionId = UuidFactory.createUuid();
        
        // Generating the id marks this persister as the owner of the session, so closeSession will
        // also delete the temporary session record.
        _uniqueSession = true;

        _createSession(dataSourceBatchUid, tableName, sessionId);

        return sessionId;
    }

    protected void _createSession(String dataSourceBatchUid, String tableName, String sessionId)
    throws PersistenceException
    {
        //store the session id in the session table
        TemporarySnapshotSessionManagerFactory.getInstance().createSnapshotSession(sessionId);

        DataSourceLoader dLoader = DataSourceLoader.Default.getInstance();
        DataSource dSource = dLoader.loadByBatchUid(dataSourceBatchUid);
        // The start procedure receives the data source's database id, resolved from the batch uid,
        // together with the session id.
        SessionProcedureQuery sQuery = new SessionProcedureQuery(tableName, dSource.getId(), sessionId);
        sQuery.init(_bbDatabase, _pm.getContainer());
        super.runQuery(sQuery, null);

        return;
    }

    protected void closeSession(String strSessionId, String tableName)
    throws PersistenceException, KeyNotFoundException
    {
        SessionProcedureQuery sQuery = new SessionProcedureQuery(tableName, strSessionId);
        sQuery.init(_bbDatabase, _pm.getContainer());
        super.runQuery(sQuery, null);
        
        // This is true only after the id-generating overload has run on this instance; sessions
        // opened only with a caller-supplied id keep their temporary record.
        if (_uniqueSession)
        {
            TemporarySnapshotSessionManagerFactory.getInstance().deleteBySessionId(strSessionId);
        }

        return;
    }

    protected void save(DbObjectMap map, IAdminObject obj, String strSessionId)
    throws PersistenceException, KeyNotFoundException, ValidationException
    {
        // Tokens are rewritten before validation, so an attribute holding {CLEAR_VALUE} is checked
        // as an empty string; a ValidationException stops the save before any query runs.
        handleAttributeTokens(obj);
        obj.validate();
        SnapshotProcedureQuery sQuery = new SnapshotProcedureQuery(map, (BbObject) obj, strSessionId);
        sQuery.init(_bbDatabase, _pm.getContainer());
        super.runQuery(sQuery, null);

        return;
    }

    protected Results save(DbObjectMap map, List<E> objList, String strSessionId)
    throws PersistenceException
    {
        // The list path rewrites tokens but does not call validate, and it returns whatever
        // Results the batch query produces.
        handleAttributeTokens(objList);
        SnapshotProcedureQuery sQuery = new SnapshotProcedureQuery(map, null, strSessionId);
        sQuery.init(_bbDatabase, _pm.getContainer());

        return sQuery.executeBatchQuery(objList);
    }

    protected Results remove(DbObjectMap map, List<E> objList)
    throws PersistenceException
    {
        SnapshotRemoveProcedureQuery sQuery = new SnapshotRemoveProcedureQuery(map, null);

        sQuery.init(_bbDatabase, _pm.getContainer());
        try
        {
            return sQuery.executeBatchQuery(objList);
        }
        catch(ConnectionNotAvailableException cna)
        {
            // The batch remove reports a lost connection with its own exception type, which is
            // wrapped here so callers see only PersistenceException.
            throw new PersistenceException(cna);
        }
    }

    //For caching purposes
    protected void flushCacheById(Identifiable obj)
    {
        //If we need to flush the course cache lets try
        Id objId = obj.getId();
        try
        {

            // Only course and organization ids are flushed from the course cache, keyed by their
            // external string; ids of any other data type are left alone.
            if (objId.getDataType() == CourseSite.DATA_TYPE
            || objId.getDataType() == Organization.DATA_TYPE)
            {
                CourseCache.getInstance().flushCourseById(objId.toExternalString());
            }
        }
        catch (Exception exc)
        {
            // Any failure here, including a null id, is logged at debug level and swallowed, so a
            // cache problem does not make this method throw.
            LogServiceFactory.getInstance().logDebug("flush attempt failed", exc);
        }

        return;
    }

    protected void flushCacheById(List<? extends Identifiable> objList)
    {
        //If we need to flush the course cache lets try
        for (Identifiable obj : objList)
        {
            flushCacheById(obj);
        }
        return;
    }

    protected void _checkForConstraintViolation(PersistenceException exc, String[] constraints)
    throws PersistenceException, ConstraintViolationException
    {

        // This method always throws: a ConstraintViolationException naming the matched constraint
        // when one is found, and the original exception otherwise.
        String constraint = ExceptionUtil.getSqlConstraintViolation(exc, constraints);
        if (constraint != null)
        {
            throw new ConstraintViolationException(constraint, exc);
        }

        // throw the original exception.
        throw exc;
    }

    protected void sendPostEnrollmentEvents(List<? extends IAdminObject> list)
    {
        try
        {
            // If the course ids cannot be resolved, the error is only logged and no enrollment
            // events are sent.
            Set<String> courseIds = Membership.getCourseIdsSet(list);
            sendPostEnrollmentEvents(courseIds);
        }
        catch (PersistenceException e)
        {
            // There shouldn't be any problem, but if there is just log it
            String msg = "Error gettings courses associated with committed enrollments. Could not post individual commit Snapshot Enrollment event.";
            LogServiceFactory.getInstance().logError(msg, e);
        }
    }

    protected void sendPostEnrollmentEvents(Set<String> courseIds)
    {
        PostBatchEnrollMessageHandler.submit(courseIds, true);
    }

    protected E getSingleItem(List<E> items, E objTemplate)
    throws KeyNotFoundException
    {
        // An empty list raises KeyNotFoundException with the template's id; when there are several
        // items, only the first is returned.
        if (items.isEmpty())
        {
            throw new KeyNotFoundException(objTemplate.getId().toString());
        }
        else
        {
            E item = items.get(0);
            return item;
        }
    }

    protected void handleAttributeTokens(List<E> items)
    {
        for (E item : items)
        {
            // Items that are not admin objects are skipped and left unchanged.
            if (item instanceof IAdminObject)
            {
                this.handleAttributeTokens((IAdminObject)item);
            }
        }
    }

    protected void handleAttributeTokens(IAdminObject obj)
    {
        for(BbAttribute bbAttr : obj.getBbAttributes().getBbAttributeList())
        {
            // Only non-null string attributes are checked. A value of exactly {CLEAR_VALUE}
            // becomes "", so it is saved empty, while any other value, including one with extra
            // spaces, is kept as it is.
            if(bbAttr.getType() == BbAttribute.Type.STRING && bbAttr.getValue() != null)
            {
                if(bbAttr.getValue().equals("{CLEAR_VALUE}"))
                {
                    bbAttr.setValue("");
                } 
            }   
        }
    }
}
