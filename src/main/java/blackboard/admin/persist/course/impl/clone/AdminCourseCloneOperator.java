package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.cxutil.CSResource;
import blackboard.admin.cxutil.CSResourceStatusMap;
import blackboard.admin.manager.impl.TemporarySnapshotSessionManagerFactory;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseCopyLoggerFactory;
import blackboard.admin.persist.course.impl.clone.operator.AnnouncementCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.AvailabilityRuleCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.BlogCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.CalendarCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.CategoryMembershipCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.ChatArchiveCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.ChatSessionCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.ContentCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.ContentTocCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.CourseCorrectionCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.CourseFilesCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.CourseModulePageCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.CourseStatisticsCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.CourseTocCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.CourseTocOrderingOperator;
import blackboard.admin.persist.course.impl.clone.operator.DropBoxCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.FileManagerCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.GlossaryCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.GradebookCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.GroupCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.JournalCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.LinkCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.MembershipCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.PageBannerCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.PostGradebookCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.ReconciliationCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.ScormCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.SettingCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.StaffInformationCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.SyncGroupAppsCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.TaskCloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.extension.ExtensionPointCloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.base.AppVersion;
import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.message.migration.FlatFileToRelationalCourseMessageMigrator;
import blackboard.data.navigation.CourseToc;
import blackboard.db.ConnectionManager;
import blackboard.db.DatabaseTransaction;
import blackboard.db.DbUtil;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.course.CourseDbPersister;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.navigation.CourseTocDbLoader;
import blackboard.platform.contentsystem.manager.IDocumentManager;
import blackboard.platform.contentsystem.manager.PrivateDocumentManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.coursemap.CourseMapManagerFactory;
import blackboard.platform.extension.service.ExtensionRegistryFactory;
import blackboard.platform.filesystem.FileSystemService;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.log.Log;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.vxi.data.VirtualHost;
import blackboard.platform.vxi.service.VirtualInstallationManager;
import blackboard.platform.vxi.service.VirtualInstallationManagerFactory;
import blackboard.util.ExceptionUtil;
import blackboard.util.FileUtil;
import blackboard.util.StringUtil;

import com.newrelic.api.agent.Trace;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class is the main Administrator Clone Operator Subclass that is referenced by the scripts as the main  
 * clone entry point.
 */
public class AdminCourseCloneOperator extends CloneOperator
{
  /**
   * The constructor - note that the BbPersistenceManager should point to an unrestricted 
   * context.  This should in general be viewed as the Entry Point for all Clone Operations.
   * 
   * @param pm        BbPersistenceManager that should point to an unrestricted Context
   * @param appVersion The AppVersion that is in play
   */
  public AdminCourseCloneOperator(BbPersistenceManager pm, AppVersion appVersion)
  {
    super(pm, appVersion, new HashMap<String, Map<String, String>>(), new CSResourceStatusMap());
    
    // Operators run in the order they are added here, in every phase: init, database translation,
    // content directory translation and embedded id translation. Later operators may depend on the
    // ids and rows made by earlier ones, so reordering can change the result.
    _operatorList.add(new CourseFilesCloneOperator(this));
    _operatorList.add(new CategoryMembershipCloneOperator(this));
    _operatorList.add(new MembershipCloneOperator(this));
    
    // Items that depend on the Course Module Page 
    _operatorList.add(new CourseModulePageCloneOperator(this));
    _operatorList.add(new GroupCloneOperator(this));
    _operatorList.add(new AnnouncementCloneOperator(this));
    _operatorList.add(new CalendarCloneOperator(this));
    // Core operators come from extensions and are placed at this exact point in the order; if no
    // extension supports a type, nothing is added and the copy runs without it.
    addCoreCloneOperator(CoreCloneOperatorFactory.CoreCloneOperationType.Rubric);
    _operatorList.add(new ContentCloneOperator(this));
    _operatorList.add(new ReconciliationCloneOperator(this));
    _operatorList.add(new StaffInformationCloneOperator(this));
    _operatorList.add(new CourseTocCloneOperator(this));
    _operatorList.add(new ContentTocCloneOperator(this));
    addCoreCloneOperator(CoreCloneOperatorFactory.CoreCloneOperationType.Assessment);
    _operatorList.add(new GradebookCloneOperator(this));

    addCoreCloneOperator(CoreCloneOperatorFactory.CoreCloneOperationType.DiscussionBoard);
    _operatorList.add(new BlogCloneOperator(this));
    _operatorList.add(new JournalCloneOperator(this));
    addCoreCloneOperator(CoreCloneOperatorFactory.CoreCloneOperationType.CourseMessage);
    _operatorList.add(new SettingCloneOperator(this));
    
    _operatorList.add(new DropBoxCloneOperator(this));
    _operatorList.add(new FileManagerCloneOperator(this));

    _operatorList.add(new TaskCloneOperator(this));
    // EBB Items
    _operatorList.add(new ChatSessionCloneOperator(this));
    _operatorList.add(new ChatArchiveCloneOperator(this));
    _operatorList.add(new CourseStatisticsCloneOperator(this));
    _operatorList.add(new LinkCloneOperator(this));

    _operatorList.add(new GlossaryCloneOperator(this));
    // The ordering operator comes after both TOC clone operators so that it orders the TOC entries
    // they have already created.
    _operatorList.add(new CourseTocOrderingOperator(this));
    // This clone operator runs after the Course Toc operators
    _operatorList.add(new AvailabilityRuleCloneOperator(this));
    _operatorList.add(new PageBannerCloneOperator(this));

    addCoreCloneOperator(CoreCloneOperatorFactory.CoreCloneOperationType.GoalSubDocumentAssociation);
    addCoreCloneOperator(CoreCloneOperatorFactory.CoreCloneOperationType.GoalAlignment);
    _operatorList.add(new CourseCorrectionCloneOperator(this));
    _operatorList.add(new ExtensionPointCloneOperator(this));
    _operatorList.add(new SyncGroupAppsCloneOperator(this));
    _operatorList.add(new PostGradebookCloneOperator(this));
    //Scorm must be at the end.
    _operatorList.add(new ScormCloneOperator(this));
  }
  
  /**
   * Every registered factory that supports the type and returns an operator adds it, so two
   * supporting extensions give two operators for the same type. The list is fetched again on every
   * call.
   */
  private void addCoreCloneOperator(CoreCloneOperatorFactory.CoreCloneOperationType opType)
  {
    Collection<CoreCloneOperatorFactory> coreOps = (Collection<CoreCloneOperatorFactory>)
        ExtensionRegistryFactory.getInstance().getExtensions("blackboard.cmsadmin.coreCloneOperatorFactory");
  
    for(CoreCloneOperatorFactory op : coreOps)
    {
      if( op.supports(opType) )
      {
        CloneOperator operator = op.getCloneOperator(this, opType);
        if(operator != null)
          _operatorList.add(operator);
      }
    }
  }

  /**
   * Initializes the Clone Operator.
   * 
   * @param src     The source Course Object
   * @param tgt     The target Course Object
   * @param sessionId The session id
   * @param cfg       The CloneConfig object
   * 
   * @see CloneOperator#init(blackboard.data.course.Course,blackboard.data.course.Course,java.lang.String,blackboard.admin.persist.course.CloneConfig)
   */
  public void init(Course src, Course tgt, String sessionId, CloneConfig cfg)
  {
    super.init(src, tgt, sessionId, cfg);

    // Process the Other Clone Operators
    for (final CloneOperator operator : _operatorList)
    {
      try
      {
        // Operators get _sessionId instead of the sessionId parameter, so they always use the
        // session this operator holds, which clone() has just created.
        operator.init(src, tgt, _sessionId, cfg);
      }
      catch (Throwable t)
      { // We disable a clone operator if an error is caught
        // A failed operator is only marked as not in good state; the later phases skip it, while
        // the copy itself goes on.
        operator.setInGoodState(false);
        // ThreadDeath is rethrown here instead of being swallowed with the other throwables, so
        // the thread can still be stopped.
        ExceptionUtil.checkForThreadDeath(t);
        LogServiceFactory.getInstance().logError("Caught Exception while initiating the Clone Operator: " + operator, t);
      }
    }
  }
    
  /**
   * This method is used to clone a Course Object from one Course to another Course.
   * 
   * @param cfg             CloneConfig for the Copy
   * @param srcCourse       Source Course
   * @param tgtCourse       Target Course that Data should be cloned into 
   * 
   * @throws PersistenceException if an Error occurs
   */
  @SuppressWarnings("unchecked")
  public void clone(CloneConfig cfg, final Course srcCourse, Course tgtCourse) throws PersistenceException
  { // This is the main clone executer
    try
    {
      startCourseCloneLogger(cfg, srcCourse, tgtCourse);

      // Initialize the Logger
      LogService logger = LogServiceFactory.getInstance();
      
      // Validation
      if (tgtCourse.isChild())
      { //We can't clone to a child course.
        String msg = ConfigurationManager.getGlobalLocaleExceptionMessage("clone.invalidtarget.ischild");
        logger.logFatal(msg);
        throw new PersistenceException(msg);
      }
      // The two courses are compared by batch uid, so copying a course onto itself is refused
      // before any data is touched. A null source batch uid would throw here and skip the general
      // failure message.
      if (srcCourse.getBatchUid().equals(tgtCourse.getBatchUid()))
      { //We can't clone it to the same course name.
        String msg = ConfigurationManager.getGlobalLocaleExceptionMessage("clone.invalidtarget");
        logger.logFatal(msg);
        throw new PersistenceException(msg);
      }
      
      // A debug callback is installed only when none was supplied, so a callback the caller set is
      // never replaced.
      if( _bDebug && cfg.getCallback() == null)
      { //enable internal reporting
        cfg.setCallback(new DebugCloneCallback());
      }
      
      final long oStart = System.currentTimeMillis();

      try
      {
        // Remember the course toc list the target course had when the clone started
        final CourseTocDbLoader loader = CourseTocDbLoader.Default.getInstance();
        final ArrayList<CourseToc> list = loader.loadByCourseId(tgtCourse.getId());
        cfg.setOriginalTargetCourseTocList(list);

        // The session id keys every row this copy writes to tmp_key_maps. loadMapping() reads
        // those rows by this id, and releaseResources() deletes them by it, so it must stay the
        // same for the whole copy.
        _sessionId = createSession();
        
        // The target's quota and size limits are read before anything is copied, so that a copy
        // into an existing course can restore them once it ends, even after setQuota() has changed
        // the quota for the copy.
        final long orginalQuota = ContentSystemServiceExFactory.getInstance().getSecurityManagerEx().getDirectoryQuota(tgtCourse);
        final long absoluteLimit = tgtCourse.getAbsoluteLimit();  
        final long softLimit = tgtCourse.getSoftLimit();  
        // init() must run after the session is created, because each operator receives _sessionId
        // here, and before the quota is set, because setQuota() reads _tgtSite and _srcSite that
        // super.init() fills.
        init(srcCourse, tgtCourse, _sessionId, cfg);

        setQuota(cfg);

        // Need to call this createFolder() method to create site dir and related meta info in DB for content system to perform copy later
        ContentSystemServiceExFactory.getInstance().getPrivateDocumentManager().createFolder(_tgtSite, "");
        
        // The context is captured here on the calling thread because the background thread starts
        // with none; the thread rebuilds it from these ids before it uses the content system API.
        Context ctx = ContextManagerFactory.getInstance().getContext();
        // The map handed to the thread is the live "XYTHOS_DATAVALUES" entry of the shared id map,
        // and the thread adds old-to-new document ids into it while the database translation runs
        // on this thread. Nothing should read that entry before the join in
        // doContentDirectoryTranslation().
        _thread = new AsynchronousDirectoryClone(cfg, _srcSite, _tgtSite, ctx, getDbBasedIdMap("XYTHOS_DATAVALUES"));
        _thread.start();
        
        doDatabaseTranslation();
        
        ContentSystemServiceExFactory.getInstance().getSecurityManagerEx().rebuildXythosContext();
                
        long lStart = System.currentTimeMillis();
        loadMapping();
        String msg = ConfigurationManager.getGlobalLocaleExceptionMessage("clone.map.load");
        doCallbackSegment(CloneCallback.Stage.LOAD_ID_MAP, msg, System.currentTimeMillis() - lStart);
        // The xythos data directory copy was already started on its own thread to hurry things up

        lStart = System.currentTimeMillis();
        doContentDirectoryTranslation();
        msg = ConfigurationManager.getGlobalLocaleExceptionMessage("clone.file");
        doCallbackSegment(CloneCallback.Stage.FILE_COPY, msg, System.currentTimeMillis() - lStart);

        doEmbeddedDatabaseIdTranslation();

        doPostEvent();
        
        // This restore runs only for COPY_EXISTING_COURSE. The course is reloaded first because
        // the operators may have persisted changes to it, and persisting the stale object passed
        // in would overwrite them.
        if (StringUtil.isEqual(cfg.getCopyType().getName(), CloneConfig.CopyType.COPY_EXISTING_COURSE.getName())) {
	        tgtCourse = CourseDbLoader.Default.getInstance().loadById(tgtCourse.getId());
	        tgtCourse.setAbsoluteLimit(absoluteLimit);
	        tgtCourse.setSoftLimit(softLimit);
	        CourseDbPersister.Default.getInstance().persist(tgtCourse);
	        
	        ContentSystemServiceExFactory.getInstance().getSecurityManagerEx().setDirectoryQuota(tgtCourse, orginalQuota);
        }
        
        logger.logInfo("Copy completed");
      }
      catch (Exception e)
      {
        String msg = ConfigurationManager.getGlobalLocaleExceptionMessage("clone.general.failure");
        logger.logFatal(msg, e);
        logger.logInfo("Copy completed with Errors");
        throw new PersistenceException(msg, e);
      }
      finally
      {
        // Runs on success and on failure so the target's course map cache is never left with data
        // from before the copy, and the temporary key rows are always removed.
        CourseMapManagerFactory.getInstance().invalidateCache(tgtCourse.getId());
        releaseResources();
      }

      // The TERMINUS callback is reached only when the copy succeeds; a failure leaves through the
      // PersistenceException thrown above.
      String msg = ConfigurationManager.getGlobalLocaleExceptionMessage("clone.exit");
      doCallbackSegment(CloneCallback.Stage.TERMINUS, msg, System.currentTimeMillis() - oStart);
    }
    finally
    {
      // Always restores the thread's default log, even when validation fails, so that later work
      // on a pooled thread does not keep writing into this copy's log.
      endCourseCloneLogger();
    }
  }

  private void endCourseCloneLogger()
  {
    Log logger = LogServiceFactory.getInstance().getDefaultLog();
    
    if (logger instanceof CourseCopyLogger)
    {
      CourseCopyLogger courseCopyLogger = (CourseCopyLogger) logger;
      
      courseCopyLogger.cleanup();
      
      //Now set my thread log back to null so we don't use it any more.
      LogServiceFactory.getInstance().setDefaultThreadLog(null);
    }
  }

  private void startCourseCloneLogger(CloneConfig cfg, Course srcCourse, Course tgtCourse)
  {
    try
    {
      if ((!cfg.canUseCourseCopyLog()))
      {
        return;
      }
      
      if (cfg.isCloneForDecrossList())
      {
        //Don't log anything for Decross list.
        return;
      }
      
      CourseCopyLogger cloneLogger = CourseCopyLoggerFactory
          .getInstance().createLog(cfg, tgtCourse);
      
      LogServiceFactory.getInstance().setDefaultThreadLog(cloneLogger);
   
      cloneLogger.logHeader(cfg, srcCourse, tgtCourse);            
    } catch (Exception e)
    {
      LogServiceFactory.getInstance().logError("Failed to create Course Copy logs.  Using default log instead.", e);
    }
  }

  /**
   * Sets the storage quota for the target site.
   * 
   * @param cfg The cloneconfig
   * @throws Exception if the quota cannot be determined or set
   */
  private void setQuota(CloneConfig cfg) throws Exception {
    // A quota of 0 means none was given in the config, so it is derived from the source and target
    // sites. Only a positive value or -1 (unlimited) is applied; any other negative value leaves
    // the target's quota as it is.
    long quota = cfg.getQuota();
    if (0 == quota)
    { // Quota not provided, try to get it via the Admin framework
      quota = ContentSystemServiceExFactory.getInstance().getSecurityManagerEx().getQuotaForCourseCopy(_tgtSite, _srcSite);
    }

    // jic someone tries to set the quota to something we don't currently support; -1 means unlimited
    if (0 < quota || -1L == quota)
    {
      // Now try to set the determined quota
      ContentSystemServiceExFactory.getInstance().getSecurityManagerEx().setDirectoryQuota(_tgtSite, quota, true);
    }
  }

  private void doPostEvent()
  {
    try
    {
      // Failures here are only logged, so a failed event or link registration never fails a copy
      // that has otherwise finished.
      PostCourseCloneMessageHandler.submit(_srcSite.getId(), _tgtSite.getId(), _cfg);
      CSResourceStatusMap.registerLinks(getCsLinkStatusList(CSResource.CSStatus.Succeeded));
      CSResourceStatusMap.registerLinks(getCsLinkStatusList(CSResource.CSStatus.InsufficientPermission));
    }
    catch (Exception e)
    { // Event processing won't be allowed to stop everything
      LogServiceFactory.getInstance().logError("Could not post course copy event.", e);
    }
  }

  /**
   * Runs doDatabaseTranslation() on all working clone operators
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  public void doDatabaseTranslation()
  {
    for (final CloneOperator operator : _operatorList)
    {
      if (operator.isInGoodState())
      { // Clone operators that hit a problem are disabled and skipped
        try
        { // We place a try/catch block to ensure that other Clone Operators that are fine process data and that we can still continue a copy
          operator.doDatabaseTranslation();
        }
        catch (Throwable t)
        { // We disable a clone operator if an error is caught
          operator.setInGoodState(false);
          ExceptionUtil.checkForThreadDeath(t);
          String errorMessage = "Caught Exception while processing the Clone Operator: " + operator;
          LogServiceFactory.getInstance().logError(errorMessage, t);
          // set warning to cfg so we don't hide the warning for the debug version of clone callback
          _cfg.setHadWarnings(true);
          // Recording the warning on the config makes a disabled operator visible to the callback,
          // and not just in the log.
          _cfg.addWarningMessage(null, errorMessage, null);
        }
      }
    }
  }
  
  /**
   * Runs doEmbeddedDatabaseIdTranslation() on all working clone operators
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doEmbeddedDatabaseIdTranslation()
   */
  @Override
  public void doEmbeddedDatabaseIdTranslation()
  {
    for (final CloneOperator operator : _operatorList)
    {
      if (operator.isInGoodState())
      { // Clone operators that hit a problem are disabled and skipped
        try
        { // We place a try/catch block to ensure that other Clone Operators that are fine process data and that we can still continue a copy
          operator.doEmbeddedDatabaseIdTranslation();
        }
        catch (Throwable t)
        { // We disable a clone operator if an error is caught
          operator.setInGoodState(false);
          ExceptionUtil.checkForThreadDeath(t);
          String errorMessage = "Caught Exception while processing the Clone Operator: " + operator;
          LogServiceFactory.getInstance().logError(errorMessage, t);
          // set warning to cfg so we don't hide the warning for the debug version of clone callback
          _cfg.setHadWarnings(true);
          _cfg.addWarningMessage(null, errorMessage, null);
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  public void loadMapping() throws Exception
  {
    PreparedStatement stmt = null;
    Connection con = null;
    ResultSet rst = null;

    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      // Only the listed tables are loaded into memory; mappings for any other table stay in
      // tmp_key_maps. Rows with a null old or new id are skipped.
      stmt = con
          .prepareStatement("select * from tmp_key_maps where session_id = ? and table_name in ( "
                            + "'ANNOUNCEMENTS', 'ATTEMPT', 'GROUP_ATTEMPT', 'ATTEMPT_STAGED_GRADING', 'GROUP_ATTEMPT_STAGED_GRADING', 'BLOGS', 'BLOG_ENTRY', 'CALENDAR',"
                            + "'RUBRIC','RUBRIC_COLUMN','RUBRIC_ROW','RUBRIC_CELL', 'COURSE_CONTENTS', 'COURSE_TOC', 'COURSE_USERS', 'FILES', 'FORUM_MAIN', 'GRADEBOOK_MAIN', "
                            + "'GROUPS', 'MSG_ATTACHMENT', 'MSG_MAIN', 'QTI_ASI_DATA', 'QTI_RESULT_DATA', 'STAFFINFORMATION', 'TAB', 'TASKS', 'VC_ARCHIVE_EVENT', "
                            + "'GRADEBOOK_GRADE', 'CONVERSATION', 'COURSE_MSG_FOLDER', 'COURSE_MSG', 'COURSE_MSG_PARTICIPANT' ) order by table_name desc");
      DbUtil.setString(stmt, 1, _sessionId);
      
      rst = stmt.executeQuery();

      while (rst.next())
      {
        Id oldId = Bb5Util.unmarshallId(rst, "old_pk1", Course.DATA_TYPE, _pm.getContainer());
        Id newId = Bb5Util.unmarshallId(rst, "new_pk1", Course.DATA_TYPE, _pm.getContainer());
        String name = rst.getString("table_name");

        if (oldId != null && newId != null)
        {
          Map<String, String> tmp = getDbBasedIdMap(name);
          tmp.put(oldId.toExternalString(), newId.toExternalString());
        }
      }
      // The course's own mapping is added by hand because COURSE_MAIN is not among the queried
      // table names.
      Map<String, String> tmp = getDbBasedIdMap("COURSE_MAIN");
      tmp.put(_srcSite.getId().toExternalString(), _tgtSite.getId().toExternalString());
    }
    finally
    {
      DbUtil.close(rst);
      DbUtil.close(stmt);
      // The connection is released even when the query fails; the result set and statement are
      // closed first.
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  @SuppressWarnings("unchecked")
  public void doContentDirectoryTranslation() throws Exception
  {
    final FileSystemService svc = FileSystemServiceFactory.getInstance();
    CourseFileManager fMgr = (CourseFileManager)svc.getFileManager(Course.DATA_TYPE);
    File srcPath = fMgr.getRootDirectory(_srcSite.getCourseId());

    // Blocks until the background directory and document copy has finished, so every operator
    // below sees the copied files and the Xythos id map is fully filled before anything reads it.
    // An exception the thread caught is rethrown here, which aborts the whole copy instead of just
    // disabling one operator.
    _thread.join();

    if (_thread.getException() != null)
    {
      throw _thread.getException();
    }
    
    for (final CloneOperator operator : _operatorList)
    {
      if (operator.isInGoodState())
      { // Clone operators that hit a problem are disabled and skipped
        try
        { // We place a try/catch block to ensure that other Clone Operators that are fine process data and that we can still continue a copy
          operator.doContentDirectoryTranslation();
        }
        catch (Throwable t)
        { // We disable a clone operator if an error is caught
          operator.setInGoodState(false);
          ExceptionUtil.checkForThreadDeath(t);
          String errorMessage = "Caught Exception while processing the Clone Operator: " + operator;
          LogServiceFactory.getInstance().logError(errorMessage, t);
          // set warning to cfg so we don't hide the warning for the debug version of clone callback
          _cfg.setHadWarnings(true);
          _cfg.addWarningMessage(null, errorMessage, null);
        }
      }
    }
        
    /*
     * Now lets delete the cache file, if it exists.
     */
    File cacheFile = new File(srcPath, "nav_item_courses.db");
    
    if (cacheFile.exists())
    {
      if(!cacheFile.delete())
      {
        LogServiceFactory.getInstance().logWarning("Could not delete cache file: " + cacheFile.getAbsolutePath());
      }
    }
  }

  @Override
  public String getDirectoryTranslation(String dir)
  {
    // This operator maps every directory to itself; the per-area operators do the real
    // translation.
    return dir;
  }

  private static class AsynchronousDirectoryClone extends Thread
  {
    private Exception _exc;
    private final File _srcPath;
    private final File _tgtPath;
    private final Course _srcSite;
    private final Course _tgtSite;
    private final CloneConfig _cfg;
    private final Context _ctx;
    private Map<String, String> _oldToNewXythosIdMap;

    @SuppressWarnings("unchecked")
    public AsynchronousDirectoryClone(CloneConfig cfg, Course srcSite, Course tgtSite, Context ctx, Map<String, String> xythosIdMap) throws Exception
    {
      super("AdminCourseCloneOperator$AsynchronousDirectoryClone");

      FileSystemService svc = FileSystemServiceFactory.getInstance();
      CourseFileManager fMgr = (CourseFileManager)svc.getFileManager(Course.DATA_TYPE);

      _srcPath = fMgr.getRootDirectory(srcSite.getCourseId());
      _tgtPath = fMgr.getRootDirectory(tgtSite.getCourseId());
      _srcSite = srcSite;
      _tgtSite = tgtSite;
      _cfg = cfg;
      _ctx = ctx;
      _oldToNewXythosIdMap = xythosIdMap;
    }

    @SuppressWarnings("unchecked")
    @Trace(dispatcher = true)
    public void run()
    {
      try
      {
        // Need to initialize VirtualHost and Context for Xythos API
        VirtualInstallationManager vim = VirtualInstallationManagerFactory.getInstance();
        // The thread starts with no context, so one is set from the "localhost" virtual host and
        // the ids captured on the caller's thread before the content system API is used.
        VirtualHost vhost = vim.getVirtualHost("localhost");

        ContextManager cMgr = ContextManagerFactory.getInstance();
        cMgr.setContext(vhost.getId(), _ctx.getCourseId(), _ctx.getUserId(), _ctx.getGroupId(), _ctx.getContentId());

        PrivateDocumentManager docMgr = ContentSystemServiceExFactory.getInstance().getPrivateDocumentManager();

        // Most items are simply a direct copy - so just do it now
        FileUtil.copyDirectory(new File(_srcPath, "ppg"), new File(_tgtPath, "ppg"));
        docMgr.copyResources(_srcSite, _tgtSite, "ppg", IDocumentManager.DuplicateFileHandling.Replace);

        if(_cfg.isAreaIncluded(CloneConfig.Area.ASSESSMENT))
        {
        	FileUtil.copyDirectory(new File(_srcPath, "assessment"), new File(_tgtPath, "assessment"));
        	docMgr.copyResources(_srcSite, _tgtSite, "assessment", IDocumentManager.DuplicateFileHandling.Replace);
        	FileUtil.copyDirectory(new File(_srcPath, "assignment"), new File(_tgtPath, "assignment"));
        	docMgr.copyResources(_srcSite, _tgtSite, "assignment", IDocumentManager.DuplicateFileHandling.Replace);
        }
        
        if (_cfg.isAreaIncluded(CloneConfig.Area.CHAT_ARCHIVE))
        {
          FileUtil.copyDirectory(new File(_srcPath, "collab/archives"), new File(_tgtPath, "collab/archives"));
        }

        if (_cfg.isAreaIncluded(CloneConfig.Area.CONTENT))
        {
          FileUtil.copyDirectory(new File(_srcPath, "content"), new File(_tgtPath, "content"));
          docMgr.copyResources(_srcSite, _tgtSite, "content", IDocumentManager.DuplicateFileHandling.Replace);
          
          // messaging
          if (_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP)){
            FileUtil.copyDirectory(new File(_srcPath, "messaging"), new File(_tgtPath, "messaging"));
            //create the new relational data for the course messages 
            migrateFlatFileMessagesToRelational();
            docMgr.copyResources(_srcSite, _tgtSite, "messages", IDocumentManager.DuplicateFileHandling.Replace);
          }
        }

        if (_cfg.isAreaIncluded(CloneConfig.Area.DISCUSSION_BOARD) || _cfg.isAreaIncluded(CloneConfig.Area.DISCUSSION_BOARD_ARCHIVE))
        {
          FileUtil.copyDirectory(new File(_srcPath, "db"), new File(_tgtPath, "db"));
          // DB is a bit special since you can pick which forums get copied over
          Set<String> dbOpts = _cfg.getIncludedObjects(CloneConfig.Area.DISCUSSION_BOARD);
          // Discussion board documents are copied only when no particular forums were chosen; with
          // a selection, only the flat directory is copied here.
          if( null == dbOpts )
            docMgr.copyResources(_srcSite, _tgtSite, "db", IDocumentManager.DuplicateFileHandling.Replace);
        }

        if (_cfg.isAreaIncluded(CloneConfig.Area.DROP_BOX))
        {
          if (_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
          {
            FileUtil.copyDirectory(new File(_srcPath, "uploads"), new File(_tgtPath, "uploads"));
          }
      
          if (_cfg.isAreaIncluded(CloneConfig.Area.GROUP))
          {
            FileUtil.copyDirectory(new File(_srcPath, "groups"), new File(_tgtPath, "groups"));
            docMgr.copyResources(_srcSite, _tgtSite, "groups", IDocumentManager.DuplicateFileHandling.Replace);
          }
        }
        
        // When drop box is included with membership, "uploads" already holds the homepage
        // pictures, so they are copied separately only when drop box is excluded.
        if (_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP_EXACT) && !_cfg.isAreaIncluded(CloneConfig.Area.DROP_BOX))
        {
          // need to copy homepage pictures if copying membership but not drop boxes
          FileUtil.copyDirectory(new File(_srcPath, "uploads/homepage"), new File(_tgtPath, "uploads/homepage"));
        }

        if (_cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK))
        {
          FileUtil.copyDirectory(new File(_srcPath, "gradebook"), new File(_tgtPath, "gradebook"));

          if (_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP) && _cfg.isAreaIncluded(CloneConfig.Area.GRADES))
          { // Only move if we really have to - particularly important in large log file scenarios
            // Attempt files can be large, so they are copied only when membership and grades are
            // both included. Their document id mappings go into the shared map so later
            // translation can rewrite the references.
            FileUtil.copyDirectory(new File(_srcPath, "attempt"), new File(_tgtPath, "attempt"));
            addToXythosIdMap(docMgr.copyResourcesWithMap(_srcSite, _tgtSite, "attempt"));
            addToXythosIdMap(docMgr.copyResourcesWithMap(_srcSite, _tgtSite, "attempt/grp"));
          }
        }

        if (_cfg.isAreaIncluded(CloneConfig.Area.SETTING) || _cfg.isAreaIncluded(CloneConfig.Area.GLOSSARY))
        {
          CloneOperator.copyCourseGlossaryAndSettings(_srcPath, _tgtPath, _cfg);
        }

        if (_cfg.isAreaIncluded(CloneConfig.Area.STAFF_INFORMATION))
        {
          // Only the staff information directory is copied
          FileUtil.copyDirectory(new File(_srcPath, "staffinformation"), new File(_tgtPath, "staffinformation"));
        }

        if( _cfg.isAreaIncluded(CloneConfig.Area.BLOG) || _cfg.isAreaIncluded(CloneConfig.Area.JOURNAL))
        {
          FileUtil.copyDirectory(new File(_srcPath, "blog"), new File(_tgtPath, "blog"));
                    docMgr.copyResources(_srcSite, _tgtSite, "blog", IDocumentManager.DuplicateFileHandling.Replace);
        }

        if( _cfg.isAreaIncluded(CloneConfig.Area.ALL) || _cfg.isAreaIncluded(CloneConfig.Area.JOURNAL))
        {
          // need to copy the page banner
          FileUtil.copyDirectory(new File(_srcPath, "pagebanner"), new File(_tgtPath, "pagebanner"));
        }
      }
      catch (Exception exc)
      {
        // The exception is kept instead of being thrown, because a thread cannot pass it back;
        // doContentDirectoryTranslation() rethrows it after the join.
        _exc = exc;
        LogServiceFactory.getInstance().logError("Error in AsynchronousDirectoryClone", exc);
      }
    }

    private void migrateFlatFileMessagesToRelational() throws Exception
    {
      try
      {
        CourseFileManager courseFileMgr = (CourseFileManager)FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE);
        File courseMessageUsersRootDir = new File(courseFileMgr.getMessagingDirectory(_tgtSite.getCourseId()), "users");
        
        FlatFileToRelationalCourseMessageMigrator migrator = new FlatFileToRelationalCourseMessageMigrator(); 
        migrator.migrateCourseMessages(_tgtSite.getCourseId(), courseMessageUsersRootDir);
        
        //Remove the messaging dir
        FileUtil.delete(courseMessageUsersRootDir.getParentFile());
      }
      catch (Exception e)
      {
        // I don't want an exception during this to stop a course copy
        LogServiceFactory.getInstance().logError("Failed to auto-migrate flatFile course messages for " + _tgtSite.getCourseId(), e);
      }
    }

    private void addToXythosIdMap(Map<String, String> newIdMap)
    {
      // Null or empty results are ignored. For an old id that is already present, the later entry
      // overwrites the earlier one.
      if (newIdMap != null && !newIdMap.isEmpty())
      {
        _oldToNewXythosIdMap.putAll(newIdMap);
      }
    }
    public Exception getException()
    {
      return _exc;
    }
  }

  private String createSession() throws Exception
  {
    return TemporarySnapshotSessionManagerFactory
        .getInstance().createSnapshotSession();
  }

  /**
   * Ensure everything is released ... it can be painful if we don't.
   */
  private void releaseResources()
  {
    // No session means nothing was written to tmp_key_maps, for example when validation failed
    // before createSession().
    if (_sessionId == null)
    { // Early return
      return;
    }

    try
    {
      // The row delete and the session delete run in one transaction. A failure here is only
      // logged as a warning, so it never hides the clone's own result or exception.
      ConnectionManager.getDefaultInstance().performTransaction(new DatabaseTransaction("AdminCourseCloneOperator.releaseResources")
      {
        public void run(Connection connection) throws PersistenceException, ValidationException
        {
          PreparedStatement stmt = null;
          try
          {
            stmt = connection.prepareStatement("delete from tmp_key_maps where session_id = ?");
            stmt.setString(1, _sessionId);
            stmt.execute();
          }
          catch (SQLException e)
          {
            throw new PersistenceException(e);
          }
          finally
          {
            DbUtil.close(stmt);
          }
          
          TemporarySnapshotSessionManagerFactory.getInstance().deleteBySessionId(_sessionId);
        }});
    }
    catch (Exception exc)
    { // We try to Log it so we know something went wrong
      LogServiceFactory.getInstance().logWarning(exc.getLocalizedMessage(), exc);
    }
  }
  
  private final ArrayList<CloneOperator> _operatorList = new ArrayList<CloneOperator>(38);
  private AsynchronousDirectoryClone _thread;
}
