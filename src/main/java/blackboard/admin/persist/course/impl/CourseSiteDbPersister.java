package blackboard.admin.persist.course.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.AdminCourse;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseSiteLoader;
import blackboard.admin.persist.course.CourseSitePersister;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.DataIntegrationCloneOperation;
import blackboard.admin.persist.course.impl.mapping.AdminCourseDeleteDbMap;
import blackboard.admin.persist.course.impl.mapping.AdminCourseInsertDbMap;
import blackboard.admin.persist.course.impl.mapping.AdminCoursePersisterDbMap;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.RemoteResults;
import blackboard.admin.snapshot.persist.impl.SnapshotDbPersister;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.data.ImmutableException;
import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.course.CourseManagerExFactory;
import blackboard.data.course.CourseSettingCXHelper;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.platform.contentsystem.manager.DocumentManagerEx;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.dataintegration.DataIntegration;
import blackboard.platform.dataintegration.DataIntegrationLogFactory;
import blackboard.platform.dataintegration.DataIntegrationManagerFactory;
import blackboard.platform.dataintegration.mapping.CourseCloneConfig;
import blackboard.platform.dataintegration.mapping.CourseCloneExecutor;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.FileSystemService;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.log.Log;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.queue.QueuedTaskManagerFactory;
import blackboard.platform.queue.data.QueueTask;
import blackboard.util.ExceptionUtil;
import blackboard.util.FileUtil;
import blackboard.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * CourseSitePersister Implementation.
 *
 */
@Deprecated
public class CourseSiteDbPersister extends SnapshotDbPersister<CourseSite>
    implements CourseSitePersister, CourseCloneExecutor
{
    /**
     * Unique constraints on the course table that _checkForConstraintViolation maps to
     * ConstraintViolationException on insert, update, change of key, clone and the no-session
     * save.
     */
    String CONSTRAINTS[] = { "COURSE_MAIN_PK",
                             "COURSE_MAIN_AK1",
                             "COURSE_MAIN_AK2",
                             "COURSE_MAIN_AK3" };

    /**
     * Constraint name that marks an attempt to change an immutable column; save and update turn it
     * into ImmutableException with a message about the course id.
     */
    String IMMUTABLE[] = { "immutable" };

    public CourseSiteDbPersister()
    {
    }

    /**
     * Create a session.
     *
     * @param dataSourceBatchUid The owning {@link blackboard.admin.data.datasource.DataSource} batch UID.
     * @return The session ID.
     * @throws PersistenceException if an exception is thrown
     */
    public String createSession(String dataSourceBatchUid) throws PersistenceException
    {
        super.checkApiLicensing();
        return super._createSession(dataSourceBatchUid, "course");
    }


    /**
     * Create a session.
     *
     * @param dataSourceBatchUid The owning {@link blackboard.admin.data.datasource.DataSource} batch UID.
     * @param strSessionId The session ID.
     * @throws PersistenceException if an exception is thrown
     */
    public void createSession(String dataSourceBatchUid, String strSessionId)
        throws PersistenceException
    {
        super.checkApiLicensing();
        super._createSession(dataSourceBatchUid, "course", strSessionId);
    }

    /**
     * Close a session.
     * @param strSessionId The session ID.
     * @throws PersistenceException if an exception is thrown
     * @throws KeyNotFoundException if an exception is thrown
     */
    public void closeSession(String strSessionId)
        throws PersistenceException, KeyNotFoundException
    {
        super.checkApiLicensing();
        super.closeSession(strSessionId, "course");
    }

    /**
     * Save an object to the database.  If the object contains a BatchUid
     * and the database contains an object with the same ID then the action will be
     * considered an update, otherwise it will be considered an insert.  After the
     * action the object returned will contain the updated IDs.
     *
     * @param obj The object to save
     * @param strSessionId The session ID.
     * @throws PersistenceException if an exception is thrown
     * @throws KeyNotFoundException if an exception is thrown
     * @throws ValidationException if an exception is thrown
     */
    public void save(IAdminObject obj, String strSessionId)
    throws PersistenceException, KeyNotFoundException, ValidationException
    {
        save((CourseSite)obj, strSessionId);
    }

    /**
     * See AdminObjectPersister#save(List, String)
     */
    @SuppressWarnings("unchecked")
    public Results save(List<CourseSite> objList, String strSessionId)
        throws PersistenceException
    {
        // Batch uids are filled in from ids before the folder check, so later steps see the stored
        // key of rows given by id only.
        resolveBatchUid(objList);

        // any row that fails the course files folder check in this loop is removed
        // from the list before the remaining rows are saved
        Results csFolderCheckResults = new RemoteResults(objList.size());
        // A ListIterator is used so failing rows can be removed from objList while walking it; the
        // later save, conversion and cache flush then skip those rows.
        ListIterator<CourseSite> it = objList.listIterator();
        Results res = new RemoteResults();
        List<CourseSite> ultraConvertList = new ArrayList<CourseSite>();
        // Only rows with a non-empty course id that does not exist yet get the folder check;
        // existing courses and rows without a course id pass straight through.
        while( it.hasNext() )
        {
            CourseSite cst = it.next();
            String courseId = null;
            try {
                courseId = cst.getCourseId();
                CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();
                // see if a course with this course id exists
                // if it does not we're going to perform a few extra checks
                // before we try to register
                if( StringUtil.notEmpty(courseId) &&
                    !courseLoader.doesCourseIdExist(courseId))
                {
                    // could the course's contained file system folder contain files?  If it does,
                    // we fail to save
                    if(courseFilesFolderHasContent(cst)){
                        String msg = "Error saving " + courseId + ". An existing Course Files folder exists and has file content.  Either delete the folder or empty it's file content";
                        LogServiceFactory.getInstance().logError( msg );
                        csFolderCheckResults.addError( cst, new PersistenceException(msg) );
                        it.remove();
                        continue;
                    }

                    // This list is read again below; conversion runs only over the new courses
                    // collected here.
                    ultraConvertList.add(cst);
                }
            }catch(Exception e){
                // Any lookup failure ends the whole batch with PersistenceException, unlike a
                // non-empty folder, which only fails that one row.
                String message = (courseId == null)? e.getMessage(): "Error saving " + courseId + ". " + e.getMessage();
                LogServiceFactory.getInstance().logError( message );
                res.addError( cst, e);
                throw new PersistenceException(message);
            }
            
        }
        // Only rows that passed the folder check reach this save.
        Results moreResults = super.save(AdminCoursePersisterDbMap.PROCESS_INTEGRATION_MAP, objList, strSessionId );
        // merge results
        res.addAllResults( moreResults );
        
        // convert the new courses conditionally
        for(CourseSite crs  : ultraConvertList)
        {
        	// Runs only for rows that were new courses; the factory call decides whether
        	// conversion applies.
        	CourseManagerExFactory.getInstance().conditionallyConvertNewCourseToUltra(crs);
        }  
        
        flushCacheById(objList);
        
        // now we need to merge the "is there contents" list and the registration results
        ConversionUtility.mergeResults(csFolderCheckResults, res);
        return res;
    }
    
    private boolean courseFilesFolderHasContent(CourseSite cst) throws PersistenceException {
        // Checks the home directory of the new course id, so leftover files from an earlier course
        // with the same id block registration.
        return !(ContentSystemServiceExFactory.getInstance().getDocumentManagerEx().isCourseHomeDirEmpty(cst.getCourseId(), true));
    }

    /**
     * See AdminObjectPersister#remove(List)
     */
    public Results remove(List<CourseSite> objList)
        throws PersistenceException
    {
        return remove( objList, false);
    }

    /**
     * See AdminObjectPersister#remove(List, boolean)
     */
    public Results remove(List<CourseSite> objList, boolean removeContent)
        throws PersistenceException
    {
        // Archival happens before the rows are deleted, because archiveCourseContent loads each
        // course by batch uid to find its files.
        super.checkApiLicensing();
        // archive the course content
        try
        {
            archiveCourseContent( objList );
        }
        catch ( Exception exc )
        {
            // purposely eat the error but log it
            LogServiceFactory.getInstance().logWarning( "Failure occurred during course archival", exc );
        }

        // Unlike archival, a failure while removing content aborts the call before any database
        // row is deleted.
        if (removeContent)
        {
            DocumentManagerEx docMgrEx = null;
            docMgrEx = ContentSystemServiceExFactory.getInstance().getDocumentManagerEx();
            try
            {
                String[] batchUids = new String[objList.size()];
                int i=0;
                for (CourseSite courseSite : objList)
                {
                    batchUids[i++] = courseSite.getBatchUid();
                }
                docMgrEx.removeCourseContent(batchUids);
            }
            catch(Exception e)
            {
                throw new PersistenceException("Problem removing course content", e);
            }

        }
        Results res = super.remove( AdminCourseDeleteDbMap.MAP, objList );
        flushCacheById(objList);
        return res;
    }

    /**
     * Save an object to the database.  If the object contains a BatchUid
     * and the database contains an object with the same ID then the action will be
     * considered an update, otherwise it will be considered an insert.  After the
     * action the object returned will contain the updated IDs.
     *
     * @param objToSave The object to save
     * @throws PersistenceException if an exception is thrown
     * @throws ConstraintViolationException if an exception is thrown
     * @throws ValidationException if an exception is thrown
     */
    public void save(CourseSite objToSave)
        throws PersistenceException, ConstraintViolationException, ValidationException
    {
        super.checkApiLicensing();
        // The batch uid must be resolved before checkIfCourseExists, which looks the course up by
        // batch uid.
        resolveBatchUid( objToSave );  // Resolve batch uid if needed
        handleAttributeTokens(objToSave);
        objToSave.validate();
        AdminSaveProcedureQuery query = new AdminSaveProcedureQuery(AdminCoursePersisterDbMap.MAP, objToSave);
        // Existence is read before the query runs; afterwards the course always exists, so new
        // courses could not be told apart.
        boolean courseExists = checkIfCourseExists(objToSave);
        try{
            super.runQuery(query, null );
            // if the replacement batch uid is dirty, use it as the batch uid
            resolveReplacementBatchUid(objToSave);
            // cleanup cache
            flushCacheById(objToSave);
            // if this is a new course run the conditional conversion
            if(!courseExists){
            	CourseManagerExFactory.getInstance().conditionallyConvertNewCourseToUltra(objToSave);
            }
        }catch (PersistenceException pe ) {

            if (ExceptionUtil.isSqlConstraintViolation(pe, IMMUTABLE))
            {
                throw new ImmutableException("Course id cannot be modified.");
            }
            // Constraint failures other than the immutable case go through here and may come back
            // as ConstraintViolationException.
            super._checkForConstraintViolation(pe, CONSTRAINTS);
        }
    }

	/**
	 * True unless loading by batch uid throws KeyNotFoundException; other persistence errors
	 * propagate to the caller.
	 */
	private boolean checkIfCourseExists(CourseSite objToSave)
    throws PersistenceException
    {
	    boolean courseExists = true;
		try{
	    	CourseDbLoader.Default.getInstance().loadByBatchUid( objToSave.getBatchUid() );
	    }catch(KeyNotFoundException knf){
	    	courseExists = false;
	    }
		return courseExists;
    }

    /**
     * Save an object to the database within a session.  The object given will be updated
     * in place, by setting ID attributes.
     *
     * @param objToSave The object to save.
     * @param strSessionId The session ID.
     * @throws PersistenceException if an exception is thrown
     * @throws ValidationException if an exception is thrown
     */
    @SuppressWarnings("unchecked")
    public void save(CourseSite objToSave, String strSessionId)
        throws PersistenceException, ValidationException
    {
        super.checkApiLicensing();
        resolveBatchUid(objToSave);  // Resolve batch uid if needed
        boolean courseExists = checkIfCourseExists(objToSave);
        try{
            // Repeats the lookup just done by checkIfCourseExists and can only set courseExists to
            // false again.
            CourseDbLoader.Default.getInstance().loadByBatchUid( objToSave.getBatchUid() );
        }catch(KeyNotFoundException knf){
            courseExists = false;
        }
        try
        {
            super.save(AdminCoursePersisterDbMap.PROCESS_INTEGRATION_MAP, objToSave, strSessionId);
            flushCacheById(objToSave);
            if(!courseExists){
            	CourseManagerExFactory.getInstance().conditionallyConvertNewCourseToUltra(objToSave);
            }
        }
        catch (PersistenceException pe)
        {
            if (ExceptionUtil.isSqlConstraintViolation(pe, IMMUTABLE))
            {
                throw new ImmutableException("Course id cannot be modified.");
            }
            // In-session saves rethrow the raw exception rather than mapping it through
            // CONSTRAINTS.
            throw pe;
        }
    }

    /**
     * Insert an object to the database.
     *
     * @param objToSave The object to save
     * @throws PersistenceException if an exception is thrown
     * @throws ConstraintViolationException if an exception is thrown
     * @throws ValidationException if an exception is thrown
     */
    public void insert(CourseSite objToSave)
        throws PersistenceException, ConstraintViolationException, ValidationException
    {
        super.checkApiLicensing();
        // Unlike save and update, insert neither resolves the batch uid nor flushes the cache, and
        // it always asks for the conditional conversion.
        objToSave.validate();
        AdminInsertProcedureQuery query = new AdminInsertProcedureQuery(AdminCourseInsertDbMap.MAP, objToSave);
        try {
            super.runQuery(query, null );

        	CourseManagerExFactory.getInstance().conditionallyConvertNewCourseToUltra(objToSave);
        } catch(PersistenceException exc) {
            super._checkForConstraintViolation( exc, CONSTRAINTS );
        }
    }


    /**
     * Update an object to the database.
     *
     * @param objToSave The object to save
     * @throws PersistenceException if an exception is thrown
     * @throws ConstraintViolationException if an exception is thrown
     * @throws KeyNotFoundException if an exception is thrown
     * @throws ValidationException if an exception is thrown
     */
    public void update( CourseSite objToSave )
        throws PersistenceException, ConstraintViolationException,
               KeyNotFoundException, ValidationException
    {
        super.checkApiLicensing();
        // A course given only by id gets its stored batch uid here, so the update procedure can
        // find the row.
        resolveBatchUid( objToSave );
        objToSave.validate();
        AdminUpdateProcedureQuery query = new AdminUpdateProcedureQuery(AdminCoursePersisterDbMap.MAP, objToSave);
        try
        {
            super.runQuery( query, null );
            // if the replacement batch uid is dirty, use it as the batch uid
            resolveReplacementBatchUid(objToSave);
            // cleanup cache
            flushCacheById(objToSave);
        }
        catch ( PersistenceException e )
        {
            if (ExceptionUtil.isSqlConstraintViolation(e, IMMUTABLE))
            {
                throw new ImmutableException("Course id cannot be modified.");
            }
            _checkForConstraintViolation(e, CONSTRAINTS);
        }
    }

    /**
     * If the ReplacementBatchUid attribute of the object is dirty, the object
     * will be updated in place by setting the batch-uid to the ReplacementBatchUid.
     *
     * @param objToModify
     */
    private void resolveReplacementBatchUid(CourseSite objToModify) {
        // Depends on the dirty flag, which changeKey sets through setReplacementBatchUid; an
        // untouched replacement key leaves the batch uid as it was.
        if(objToModify.getBbAttributes().getBbAttribute( "ReplacementBatchUid" ).getIsDirty()) {
            objToModify.setBatchUid( objToModify.getReplacementBatchUid() );
        }
    }

    /**
     * Remove an object from the database.
     *
     * @param objToRemove The object to remove
     * @throws KeyNotFoundException if an exception is thrown
     * @throws PersistenceException if an exception is thrown
     */
    public void remove( CourseSite objToRemove  )
        throws KeyNotFoundException, PersistenceException
    {
        super.checkApiLicensing();
        // archive the course content
        try
        {
            // Must run before the delete, since the archive step loads the course by batch uid.
            archiveCourseContent( objToRemove );
        }
        catch ( Exception exc ) {
            // purposely eat the error, but log it as a warning
             LogServiceFactory.getInstance().logWarning( "Failure occurred during course archival", exc );
        }
        AdminRemoveProcedureQuery query = new AdminRemoveProcedureQuery(AdminCourseDeleteDbMap.MAP, objToRemove);
        super.runQuery(query, null);
        flushCacheById(objToRemove);
    }

    /**
     * Change the key (batch uid) of a course site.
     *
     * @param objToSave The object to save.
     * @param newKey The new batch uid.
     * @throws PersistenceException if an exception is thrown
     * @throws ValidationException if an exception is thrown
     * @throws ConstraintViolationException if an exception is thrown
     * @throws KeyNotFoundException if an exception is thrown
     */
    public void changeKey(CourseSite objToSave, String newKey)
        throws PersistenceException, ValidationException, ConstraintViolationException, KeyNotFoundException
    {
        super.checkApiLicensing();
        // The new key travels as the replacement batch uid; update writes it and then copies it
        // into the object's batch uid.
        objToSave.setReplacementBatchUid( newKey );
        try {
            // update applies the replacement batch uid
            update( objToSave );
        } catch ( PersistenceException e ) {
            _checkForConstraintViolation( e, CONSTRAINTS );
        }
    }

    /**
     * Clone/copy the contents one course to another.
     *
     * @param srcCrsBatchUid Source course site batch UID.
     * @param tgtCrsBatchUid Destination course site batch UID.
     * @param cfg Clone configuration.
     * @throws KeyNotFoundException If either the source or destination cannot be found.
     * @throws PersistenceException If an unexpected error occurs.
     * @throws ValidationException If there is a clone configuration violation.
     */
    public void clone(final String srcCrsBatchUid, final String tgtCrsBatchUid, final CloneConfig cfg)
        throws PersistenceException, KeyNotFoundException, ValidationException, ConstraintViolationException
    {
        try {
            // Loading and cloning run as privileged code, and any exception comes back wrapped in
            // PrivilegedActionException.
            AccessController.doPrivileged(new PrivilegedExceptionAction<Object>()
            {
                public Object run() throws Exception
                {

                    AdminCourseCloneOperator op = new AdminCourseCloneOperator(_pm, _appVersion);

                    // load source and destination
                    CourseDbLoader loader = (CourseDbLoader)_pm.getLoader("CourseDbLoader");
                    Course src = loader.loadByBatchUid(srcCrsBatchUid);
                    Course tgt = loader.loadByBatchUid(tgtCrsBatchUid);

                    // clone
                    op.clone(cfg, src, tgt);

                    return null;
                }

            });
        }
        catch(PrivilegedActionException pae)
        {
            Throwable rootCause = pae.getCause();

            // Exceptions that are not persistence exceptions are passed on as validation or
            // constraint failures when they are those types, and wrapped otherwise.
            if(!(rootCause instanceof PersistenceException))
            {
                if(rootCause instanceof ValidationException)
                {
                    throw (ValidationException)rootCause;
                }
                else if(rootCause instanceof ConstraintViolationException)
                {
                    throw (ConstraintViolationException)rootCause;
                }
                else
                {
                    throw new PersistenceException(rootCause);
                }
            }

            // KeyNotFoundException is a PersistenceException, so it has to be picked out here,
            // before the generic constraint check.
            if(rootCause instanceof KeyNotFoundException)
            {
                throw (KeyNotFoundException)rootCause;
            }

            super._checkForConstraintViolation(new PersistenceException(rootCause), CONSTRAINTS);
        }
    }


    /**
     * Archives the course files for the list of courses provided and removes them from
     * their original location.  This is method is used to archive course files during remove course.
     *
     * @param list Courses to archive.
     */
    protected static void archiveCourseContent(List list)
        throws PersistenceException, IOException, FileSystemException
    {
        // The list must hold AdminCourse items; anything else fails with ClassCastException.
        Iterator<AdminCourse> iter = list.iterator();
        while ( iter.hasNext() ) {
            archiveCourseContent( iter.next() );
        }
    }

    /**
     * Archives the file system content for the course provided.
     *
     * @param cSite Course site.
     */
    protected static void archiveCourseContent(AdminCourse cSite) throws PersistenceException, IOException, FileSystemException
    {
        FileSystemService service = FileSystemServiceFactory.getInstance();
        CourseSiteLoader cLoader = CourseSiteLoader.Default.getInstance();
        // The course is reloaded by batch uid to get the stored course id, since the caller's
        // object may not carry it.
        AdminCourse vCrs = cLoader.load(cSite.getBatchUid());
        CourseFileManager fMgr=(CourseFileManager)FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE);
        String courseId = vCrs.getCourseId();
        File fCourseDir = fMgr.getRootDirectory(courseId);
        
        // course ids that name the current or parent directory are not moved
        if (courseId.equals(".") || courseId.equals("..")) {
            LogServiceFactory.getInstance().logWarning(
                    "Illegal course id: '" + courseId   + "'.  Course files in "
                            + fCourseDir.getAbsolutePath()
                            + " must be cleaned up manually");
            return;
        }
        
        //move the course directory to the recycle folder
        File archiveDir = new File(service.getRecycleDirectory(), "1");
        File absArchiveDir = new File(archiveDir, courseId);
        // An archive left from an earlier removal of the same course id is deleted first, so the
        // move has an empty target.
        if(absArchiveDir.exists())
        {
            FileUtil.delete(absArchiveDir);
        }

        if (fCourseDir.exists())
        {
            FileUtil.moveDirectory(fCourseDir, absArchiveDir);
        }
        // Runs even when no course directory existed and nothing was moved.
        ContentSystemServiceExFactory.getInstance().getPrivateDocumentManager().purgeCourseResources(vCrs, absArchiveDir);
    }

    /**
     * This method resolves batchUid using id of the object. This is needed for batchUid to
     * be populated in an existing objects enabling persister to update object with given id.
     */
    private void resolveBatchUid(CourseSite objInput) throws PersistenceException {
        // A batch uid set by the caller is kept; a lookup by id happens only when the batch uid is
        // clean and the id is valid.
        if(!objInput.getBbAttributes().getBbAttribute( "BatchUid" ).getIsDirty()) {
            if( !_pm.isValidId( objInput.getId() ) ) {
                return;
            }
            CourseSiteDbLoader loader =
                (CourseSiteDbLoader)_pm.getLoader( "CourseSiteLoader" );
            CourseSite obj = new CourseSite();
            obj.setId( objInput.getId() );
            List<CourseSite> list = loader.load( obj );
            // The stored batch uid overwrites the input's, so later saves treat the object as an
            // update of that course.
            CourseSite loadedSite = getSingleItem( list, obj );
            objInput.setBatchUid( loadedSite.getBatchUid() );
        }
    }

    /**
     * This method resolves batchUid using id of the object. This is needed for batchUid to
     * be populated in an existing objects enabling persister to update object with given id.
     * List version
     */	
    private void resolveBatchUid(List<CourseSite> list) throws PersistenceException {
        for(CourseSite courseSite : list) {
            resolveBatchUid( courseSite );
        }
    }
    
	/**
	 * This method will copy one course to another using batchUIDs in a queued task.
	 * 
	 * @param srcCrsBatchUid Source course site batch UID
	 * @param tgtCrsBatchUid Destination course site batch UID
	 * @param cfg Clone configurations
	 */
	public void queuedClone(final String srcCrsBatchUid, final String tgtCrsBatchUid, final CourseCloneConfig cfg) {

	    // Get Clone Configurations Ready
	    CloneConfig cc = buildCloneConfig(cfg);
	    // Always true for the queued task, while buildCloneConfig sets its own reconcile flag from
	    // cfg.isUpdate().
	    final boolean reconcileFlag = true;

	    // Load Data Integration Bits
	    DataIntegration di = null;
	    // A failure loading the data integration is only logged; the clone is still queued, with
	    // no integration id.
	    try{
	        di = (cfg.getDataIntegrationId() == null)? null: DataIntegrationManagerFactory.getInstance().loadById(cfg.getDataIntegrationId());
	    }
	    catch (Exception e){
	        DataIntegrationLogFactory.getSystemInstance().logError("Error loading DataIntegration while attempting a Course Content Population action.", e);
	    }
	    final Id dataIntegrationId = (null == di)? null: di.getId();
	    final String dataSetUid = cfg.getDataSetUid();

	    try {
	        AccessController.doPrivileged(new PrivilegedExceptionAction<Object>()
	        {
	            public Object run() throws Exception
	            {
	                // Load source and destination
	                CourseDbLoader courseLoader = CourseDbLoader.Default.getInstance();

	                Course srcSite = courseLoader.loadByBatchUid(srcCrsBatchUid);
	                Course tgtSite = courseLoader.loadByBatchUid(tgtCrsBatchUid);

	                // Prevent copying an Ultra course into an Original (Classic) course
	                if(!srcSite.getUltraStatus().isClassic() && tgtSite.getUltraStatus().isClassic()){
	                    throw new PersistenceException("You may not copy an Ultra course into an Original course.");
	                }
	                
	                // Clone
	                QueueTask task = DataIntegrationCloneOperation.createTask(srcSite, tgtSite, cc, reconcileFlag, dataIntegrationId, dataSetUid);
	                QueuedTaskManagerFactory.getInstance().addTask(task);

	                return null;
	            }
	        });
	    } catch(Exception e) {
	        Log log = (di == null)? DataIntegrationLogFactory.getSystemInstance(): DataIntegrationLogFactory.getInstanceByDataIntegration(di);
	        log.logError("An error occurred while executing Data Integration Content Population", e);
	    }
	}
	
	/**
	 * Convert clone configurations into CloneConfig type
	 * 
	 * @param cfg
	 *            CourseCloneConfig
	 */
	public CloneConfig buildCloneConfig(CourseCloneConfig cfg) {

		CloneConfig cc = new CloneConfig();
		// An exact copy takes every area, and the per-area flags below are ignored.
		if (cfg.isExactCopy()) {
			cc.setCopyType(CloneConfig.CopyType.COPY_EXACT_COURSE);
			cc.includeArea(CloneConfig.Area.ALL);
		} else {
			if (cfg.isCopyContentAreas()) {
				cc.includeArea(CloneConfig.Area.CONTENT);

				// Adaptive release rules are copied only together with content areas.
				if (cfg.isCopyAdaptiveReleaseRules()) {
					cc.includeArea(CloneConfig.Area.AVAILABILITY_RULE);
				}
			}

			if (cfg.isCopyAnnouncements()) {
				cc.includeArea(CloneConfig.Area.ANNOUNCEMENT);
			}

			if (cfg.isCopyBlogs()) {
				cc.includeArea(CloneConfig.Area.BLOG);
			}

			if (cfg.isCopyCalendar()) {
				cc.includeArea(CloneConfig.Area.CALENDAR);
			}

			if (cfg.isCopyCollabSessions()) {
				cc.includeArea(CloneConfig.Area.CHAT_SESSION);
			}

			if (cfg.isCopyContacts()) {
				cc.includeArea(CloneConfig.Area.STAFF_INFORMATION);
			}

			if (cfg.isCopyContentAlignments()) {
				cc.includeArea(CloneConfig.Area.STD_ALIGNMENT);
			}

			if (cfg.isCopyDiscussionBoard()) {
				cc.includeArea(CloneConfig.Area.DISCUSSION_BOARD);

				if (cfg.getDiscussionBoardOptions() != null
						&& cfg.getDiscussionBoardOptions().contains(
								"excludeStarterPosts")) {
					cc.includeObject(CloneConfig.Area.DISCUSSION_BOARD,
							"excludeStarterPosts");
				}
			}

			if (cfg.isCopyEarlyWarningSysRules()) {
				cc.includeArea(CloneConfig.Area.EARLY_WARNING_SYSTEM);
			}

			if (cfg.isCopyGlossary()) {
				cc.includeArea(CloneConfig.Area.GLOSSARY);
			}

			if (cfg.isCopyGradeCenterColumnsAndSettings()) {	
				cc.includeArea(CloneConfig.Area.GRADEBOOK);
				// GRADEBOOK_CLEAR is added with the gradebook; in update mode it is removed again
				// at the end.
				cc.includeArea(CloneConfig.Area.GRADEBOOK_CLEAR);
			}

			if (cfg.isCopyGroupSettings()) {
				cc.includeArea(CloneConfig.Area.GROUP);
			}

			if (cfg.isCopyJournals()) {
				cc.includeArea(CloneConfig.Area.JOURNAL);
			}

			if (cfg.isCopyRubrics()) {
				cc.includeArea(CloneConfig.Area.RUBRIC);
			}

			if (cfg.isCopySettings()) {
				cc.includeArea(CloneConfig.Area.SETTING);
				if (cfg.getSubAreas() != null)
				{
					// When sub-areas are given, the limited settings marker comes first so only
					// the listed settings are copied, not all of them.
					cc.includeObject(CloneConfig.Area.SETTING, CourseSettingCXHelper.LIMITED_SETTINGS);
					for (String subArea : cfg.getSubAreas()) {
						cc.includeObject(CloneConfig.Area.SETTING, subArea);
					}
				}
			}

			if (cfg.isCopyTasks()) {
				cc.includeArea(CloneConfig.Area.TASK);
			}

			if (cfg.isCopyTestSurveysAndPools()) {
				cc.includeArea(CloneConfig.Area.ASSESSMENT);
			}

			if (cfg.isCopyEnrollments()) {
				cc.includeArea(CloneConfig.Area.MEMBERSHIP);
			}
			
			// add custom areas, if any are specified
			if (cfg.getCustomAreas() != null) {
				for (String customArea : cfg.getCustomAreas()) {
					cc.includeCxComponent(customArea);
				}
			}
			
			// add in protected cartridges if requested
			if (cfg.isProtectedCartridge()) {
				cc.includeArea(CloneConfig.Area.COURSE_CARTRIDGE);
			}

		}
		cc.setCloneOptions(cfg.getCopyLinksToCourseFiles());
		// An update copy does not reconcile and keeps existing grade center data, since
		// GRADEBOOK_CLEAR is then excluded, even for an exact copy.
		cc.setReconcileFlag(!cfg.isUpdate());
		cc.setQuota(cfg.getQuota());
		
		if (cfg.isUpdate())
		{
		    cc.excludeArea(CloneConfig.Area.GRADEBOOK_CLEAR);
		}
		return cc;
	}

}
