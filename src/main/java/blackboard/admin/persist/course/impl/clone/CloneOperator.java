/*
 * Runs the shared machinery for cloning one course into another: stored procedures copy rows by
 * taking the source and target course ids, a commit frequency and usually a session id, and the
 * content then found under the target's folders is moved to translated paths. Operators built from
 * a parent operator share its persistence manager, ID maps and link-status map, so mappings
 * recorded by one are visible to the others. init must run before any execute or translation
 * method, because those read the source, target, session and config that init stores. Subclasses
 * supply the database, embedded-id and directory translations, and can use the helpers here to
 * batch IN-list queries, rewrite editor text and record old-to-new keys.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.cxutil.CSFileCopyHandler;
import blackboard.admin.cxutil.CSFileCopyHandlerFactory;
import blackboard.admin.cxutil.CSResource;
import blackboard.admin.cxutil.CSResourceStatusMap;
import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.cxutil.CourseContentCopyUtil;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.base.AppVersion;
import blackboard.base.InitializationException;
import blackboard.data.course.Course;
import blackboard.db.BbDatabase;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbUtil;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.DataType;
import blackboard.persist.DatabaseContainer;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.impl.StoredProcedureQuery;
import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.contentsystem.data.ResourceFolder;
import blackboard.platform.contentsystem.manager.PrivateDocumentManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.filesystem.LocationUtil;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.FileUtil;
import blackboard.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The CloneOperator is the superclass for all Clone Operations that 
 * execute the stored procedures to clone data in the database
 */
public abstract class CloneOperator
{

  public static final String SOS_PK2 = "1";

  // Well known IDMap tables
  public static final String XYTHOS_ID_MAP = "XYTHOS_DATAVALUES";
  /**
   * Each of these table names is a key into _dbBasedIdMap through getDbBasedIdMap; parseVTBEText
   * always passes the XYTHOS_ID_MAP entry to the file copy handler.
   */
  public static final String COURSE_CONTENTS_ID_MAP = "COURSE_CONTENTS";
  public static final String FILES_ID_MAP = "FILES";
  public static final String FORUM_ID_MAP = "FORUM_MAIN";
  public static final String BLOG_ID_MAP = "BLOGS";
  public static final String TAB_ID_MAP = "TAB";
  public static final String STAFFINFO_ID_MAP = "STAFFINFORMATION";
  public static final String ASSESSMENT_ID_MAP = "QTI_ASI_DATA";
  public static final String RESULT_OBJECT_ID_MAP = "QTI_RESULT_DATA";
  public static final String COURSE_MSG_MAP = "COURSE_MSG";

  // database, directory & ID mappings needed by Clone Operations
  protected final BbPersistenceManager _pm;
  protected final AppVersion _appVersion;
  /**
   * Derived from the persistence manager's container in the constructor; it supplies the pooled
   * connections for every procedure call and the database type that caps IN-list sizes.
   */
  protected final BbDatabase _bbDatabase;
  /**
   * Outer key is a table name and the inner map is that table's text mapping read by
   * resolveTextBasedMapping; getDbBasedIdMap adds entries to it, so the map passed in must be
   * mutable.
   */
  protected final Map<String, Map<String, String>> _dbBasedIdMap;

  /**
   * Read once at construction, so a later change of log verbosity does not affect an existing
   * operator.
   */
  protected final boolean _bDebug;

  /**
   * May be null; addCsLinkStatus and getCsLinkStatusList both check for that before using it.
   */
  protected final CSResourceStatusMap _csLinkStatusMap;

  // source and target
  protected Course _srcSite;
  /**
   * Source and target stay null until init, and most methods here dereference them without
   * checking.
   */
  protected Course _tgtSite;
  
  // cloning config
  protected CloneConfig _cfg;
  /**
   * Taken from the config in init and may be null, in which case doCallbackSegment only logs.
   */
  private CloneCallback _callback;
  /**
   * Bound into most procedure calls; when it is null, saveNewKey records nothing.
   */
  protected String _sessionId;

  /**
   * False from construction until init sets it; setInGoodState lets a caller clear it again.
   */
  private boolean _inGoodState;

  /**
   * Common constructor for all of the clone operators
   * Builds the clone operator using a reference to the parent operator
   * @param parentOperator
   */
  public CloneOperator(AdminCourseCloneOperator parentOperator)
  {
    // Reuses the parent's map instances rather than creating new ones, which is what lets ID
    // mappings flow between the operators of one clone.
    this(parentOperator._pm, parentOperator._appVersion, 
         parentOperator._dbBasedIdMap, parentOperator._csLinkStatusMap);
  }
  
  /**
   * Generic constructor to initialize the clone operators
   * 
   * @param pm
   * @param appVersion
   * @param dbBasedIdMap
   * @param csLinkStatusMap
   */
  public CloneOperator(BbPersistenceManager pm,
                       AppVersion appVersion, 
                       Map<String, Map<String, String>> dbBasedIdMap,
                       CSResourceStatusMap csLinkStatusMap)
  {
    _pm = pm;
    _appVersion = appVersion;
    // Requires the manager's container to be a DatabaseContainer; any other container makes this
    // cast throw ClassCastException.
    _bbDatabase = ((DatabaseContainer)_pm.getContainer()).getBbDatabase();
    _dbBasedIdMap = dbBasedIdMap;

    // Set only when the global verbosity is exactly DEBUG at this moment.
    _bDebug = (LogServiceFactory.getInstance().getVerbosityLevel() == LogService.Verbosity.DEBUG);

    _csLinkStatusMap = csLinkStatusMap;
  }

  /**
   * Initializes the source and target sites, the session id, the config
   * and the callback taken from the config
   * @param src
   * @param tgt
   * @param sessionId
   * @param cfg
   */
  protected void init(Course src, Course tgt, String sessionId, CloneConfig cfg)
  {
    // cfg must be non-null because its callback is read below; init is also the only place that
    // marks the operator as in a good state.
    _srcSite = src;
    _tgtSite = tgt;
    _sessionId = sessionId;
    _cfg = cfg;
    _callback = cfg.getCallback();
    _inGoodState = true;
  }

  public CloneConfig getCloneConfig()
  {
    return _cfg;
  }

  public Course getSourceCourse()
  {
    return _srcSite;
  }

  public Course getTargetCourse()
  {
    return _tgtSite;
  }

  public String getSessionId()
  {
    return _sessionId;
  }

  /**
   *  Calls a stored proc with parameters to get the database
   * mapping of ID's per source course to be used in the translating
   * directories/files in the course directory
   */
  public abstract void doDatabaseTranslation() throws Exception;

  /**
   * Translates database IDs to values specified in the map file
   *
   */
  public abstract void doEmbeddedDatabaseIdTranslation() throws Exception;

  /**
   * Return the name of the folder mapped to the given directory.
   *
   * @param dir
   * @return name of directory in xythos
   */
  public String getDirectoryTranslation(String dir, String tableId)
  {
    // A table with no mapping yet gets an empty map created and stored by getDbBasedIdMap before
    // the lookup runs.
    Map<String,String> tmp = this.getDbBasedIdMap(tableId);

    return CourseContentCopyUtil.resolveTextBasedMapping(tmp,
                                                         dir);
  }

  /**
   * Return the name of the folder mapped to the given directory.
   *
   * @param dir
   * @return name of directory in xythos.
   */
  public abstract String getDirectoryTranslation(String dir);

  /**
   * Translates directory names specified in the map file or database
   * @throws Exception
   */
  public abstract void doContentDirectoryTranslation() throws Exception;
  
  
  protected void doCallbackSegment(CloneCallback.Stage stage, String msg, long interval) {
    // The stage report is always written to the debug log first, so stages are traced even when no
    // callback is configured.
    LogServiceFactory.getInstance().logDebug(StageReport.logStage(stage,msg,interval));
    if (_callback == null) {
      return;
    }
    _callback.callback(stage,msg,interval);
  }

  /**
   * Execute the clone procedure
   * @param procedureName
   * @param commitFrequency
   * @throws SQLException
   * @throws ConnectionNotAvailableException
   */
  protected void executeCloneProcedure(String procedureName,
                                       int commitFrequency) 
    throws SQLException, ConnectionNotAvailableException
  {

    CallableStatement stmt = null;
    Connection con = null;

    try
    {
      // The connection comes from the pool and is returned in the finally block, not closed, so
      // each call borrows one connection for one statement.
      con = _bbDatabase.getConnectionManager().getConnection();
      stmt = CloneQuery.getCloneQuery(procedureName, con);
      // Fills the four placeholders in this order: source id, target id, commit frequency, session
      // id.
      CloneQuery.marshallParams(_srcSite,
                                _tgtSite,
                                _sessionId,
                                commitFrequency,
                                stmt);
      stmt.execute();
    }
    catch(SQLException sqe)
    {
      LogServiceFactory.getInstance().logFatal("Stored Procedure " + procedureName + " failed execution", sqe);
      // Logged at fatal level and rethrown unchanged, so the caller sees the original
      // SQLException.
      throw sqe;
    }
    finally  
    {
      // The finally block also runs when getConnection or prepareCall failed, so stmt and con may
      // still be null here.
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }

  }


  /**
   * Works like executeCloneProcedure but prepares five placeholders and binds iVal as an int in
   * the fifth; failures are logged at error rather than fatal level.
   */
  protected void executeCloneProcedureForGb(String procedureName,
          int commitFrequency, int iVal)
          throws SQLException, ConnectionNotAvailableException
  {

    CallableStatement stmt = null;
    Connection con = null;

    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      stmt = CloneQuery.getCloneQuery(procedureName, con, iVal);
      CloneQuery.marshallParams(_srcSite, _tgtSite, _sessionId, commitFrequency,
              stmt, iVal);
      stmt.execute();
    }
    catch (SQLException sqe)
    {
      LogServiceFactory.getInstance().logError("GB Stored Procedure " + procedureName + " failed execution", sqe);
      throw sqe;
    }
    finally
    {
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }

  }
  
  /**
   * bVal is unboxed when passed on, so it must not be null; it reaches the procedure as "Y" or "N"
   * in the fifth parameter.
   */
  protected void executeCloneProcedureForGb(String procedureName,
          int commitFrequency, Boolean bVal)
          throws SQLException, ConnectionNotAvailableException
  {

    CallableStatement stmt = null;
    Connection con = null;

    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      stmt = CloneQuery.getCloneQuery(procedureName, con, bVal);
      CloneQuery.marshallParams(_srcSite, _tgtSite, _sessionId, commitFrequency,
              stmt, bVal);
      stmt.execute();
    }
    catch (SQLException sqe)
    {
      LogServiceFactory.getInstance().logError("GB Stored Procedure " + procedureName + " failed execution", sqe);
      throw sqe;
    }
    finally
    {
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }

  }
  
  /**
   * Six placeholders: the usual four, then bVal as "Y" or "N", then iVal as an int; bVal must not
   * be null because it is unboxed.
   */
  protected void executeCloneProcedureForGb(String procedureName,
          int commitFrequency, Boolean bVal, int iVal)
          throws SQLException, ConnectionNotAvailableException
  {

    CallableStatement stmt = null;
    Connection con = null;

    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      stmt = CloneQuery.getCloneQuery(procedureName, con, bVal, iVal);
      CloneQuery.marshallParams(_srcSite, _tgtSite, _sessionId, commitFrequency,
              stmt, bVal, iVal);
      stmt.execute();
    }
    catch (SQLException sqe)
    {
      LogServiceFactory.getInstance().logError("GB Stored Procedure " + procedureName + " failed execution", sqe);
      throw sqe;
    }
    finally
    {
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }

  }
  /**
   * Executes the clone procedure with the course type as first parameter
   * @param procedureName
   * @param commitFrequency
   * @throws SQLException
   * @throws ConnectionNotAvailableException
   */
  protected void executeCloneProcedureForCrsToolRec(String procedureName,
                                                    int commitFrequency)
    throws SQLException, ConnectionNotAvailableException
  {

    CallableStatement stmt = null;
    Connection con = null;

    try
    {
      // The type is "O" when the source is an organization and "C" otherwise; only the source is
      // checked, not the target.
      String courseType = _srcSite.isOrganization() ? "O" : "C";
      con = _bbDatabase.getConnectionManager().getConnection();
      stmt = CloneQuery.getCloneQuery(procedureName, con);
      // This order differs from the other calls: course type first, then source id, target id and
      // commit frequency, with no session id.
      CloneQuery.marshallParams(courseType, _srcSite, _tgtSite,
                                commitFrequency, stmt);
      stmt.execute();
    }
    catch (SQLException sqe)
    {
      LogServiceFactory.getInstance().logFatal("Stored Procedure " + procedureName + " failed execution", sqe);
      throw sqe;
    }
    finally  
    {
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }

  }

  /**
   * Binds withProtectedCartridge as given into a fifth string parameter after the usual four.
   */
  protected void executeCloneProcedure(String procedureName, int commitFrequency,
          String withProtectedCartridge)
          throws SQLException, ConnectionNotAvailableException
  {
    CallableStatement stmt = null;
    Connection con = null;
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      stmt = CloneQuery.getCloneQuery(procedureName, con, withProtectedCartridge);
      CloneQuery.marshallParams(_srcSite, _tgtSite, _sessionId, commitFrequency,
              stmt, withProtectedCartridge);
      stmt.execute();
    }
    catch (SQLException sqe)
    {
      LogServiceFactory.getInstance().logError("Stored Procedure " + procedureName + " failed execution", sqe);
      throw sqe;
    }
    finally
    {
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }

  }
  
  /**
   * Tests the source for a path and calls translation on it in the target
   * @param strDirectory
   */
  protected void  doDirectoryPathTranslation(String strDirectory) throws Exception
  {
    // The local move runs only when the directory exists on disk, while the private-store move is
    // attempted every time.
    File sourceDir = new File(strDirectory);
    
          
    // Local File System
    if (sourceDir.exists())
    {
      doLocalDirectoryPathTranslation(strDirectory);
    }

    // xythos
    doPrivateDirectoryPathTranslation(strDirectory);
  }

  /**
   * Translates single directory
   *
   * @param strDirectory
   */
  protected void doLocalDirectoryPathTranslation(String strDirectory) throws Exception
  {
    // get list of all files/folders in the given folder
    File sourceDir = new File(strDirectory);
    // Each listed entry is treated as a path both by existsInTarget and by the File built from it
    // below.
    String[] straAllFiles = FileUtil.getDirectoryListing(sourceDir);
    // move each directory that also exists in the source course
    if (straAllFiles != null)
    {
      for (int i=0; i<straAllFiles.length; i++)
      {

        // Only entries whose source-course counterpart exists are moved; anything else under the
        // target is left in place.
        if (existsInTarget(straAllFiles[i]))
        {
          File dir = new File(straAllFiles[i]);
          if (dir.isDirectory())
          {
            // The destination comes from the subclass's single-argument getDirectoryTranslation.
            String strDestinationDir = getDirectoryTranslation(dir.getPath());
            FileUtil.moveDirectory(dir, new File(strDestinationDir));
          }
        }
      }
    }
  }

  protected void  doPrivateDirectoryPathTranslation(String strDirectory)
  {

    File sourceDir = new File(strDirectory);

    // First, get the directory listing of all private resources below the given base
    String link = LocationUtil.getRelativeLink(_tgtSite.getCourseId(), sourceDir);
    PrivateDocumentManager pMgr = ContentSystemServiceExFactory.getInstance().getPrivateDocumentManager();

    ResourceFolder folder = null;
    List<String> strAllFiles = null;
    try
    {
      // A missing folder means there is nothing to move; other persistence failures are only
      // logged at debug level, leaving the listing null so the loop below is skipped.
      folder = pMgr.loadFolder(_tgtSite, link);
      strAllFiles = folder.getDirectoryListing();
    }
    catch(KeyNotFoundException knf)
    {
      return;
    }
    catch(PersistenceException pe)
    {
      LogServiceFactory.getInstance().logDebug("Failed loading resource listing.", pe);
    }


    // For each private resource that is not a file, move it to its
    // translated path in the target course
    if (strAllFiles != null && !strAllFiles.isEmpty())
    {

      Iterator<String> iter = strAllFiles.iterator();
      while (iter.hasNext())
      {
        String strResource = iter.next();

        // link is reassigned for each entry so the warning below names the resource that failed.
        link = LocationUtil.getRelativeLink(_tgtSite.getCourseId(), new File(strResource));
        try
        {
          Resource resource = pMgr.loadResource(_tgtSite, link);
          // Files are never moved one by one; only non-file resources such as folders are
          // relocated, and their contents go with them.
          if(resource.getType() != Resource.Type.FILE)
          {
            // Get the new path to move to and move it.
            String strDestinationDir = getDirectoryTranslation(strResource);
            // An unchanged path means no mapping applied, so the hook is called and the resource
            // is not moved.
            if(StringUtil.isEqual(strDestinationDir, strResource))
            {
              handleContentNotTranslated(strDestinationDir);
              continue;
            }

            pMgr.moveResources(_tgtSite,
                               LocationUtil.getRelativeLink(_tgtSite.getCourseId(),
                               new File(strResource)),
                               LocationUtil.getRelativeLink(_tgtSite.getCourseId(),
                               new File(strDestinationDir)));
          }
        }
        catch(Exception exc)
        {
          // Failures are logged per resource and the loop continues, so one bad resource does not
          // stop the other moves.
          LogServiceFactory.getInstance().logWarning("Could not move resource:" + link, exc);
        }
      }
    }
  }

  /**
   * Called for each private folder whose translated path equals its current path; the default does
   * nothing and subclasses may override it.
   */
  protected void handleContentNotTranslated(String strDestinationDir)
  {
  }

  /**
   * Test for the given path in the source course
   * @param strPath
   * @return true if the path exists in the source course
   */
  protected boolean existsInTarget(String strPath)
  {
    // Despite the name, this tests the source side: the target course id in the path is replaced
    // by the source course id, so "/x/T1/ppg" with target "T1" and source "S9" checks whether
    // "/x/S9/ppg" exists.
    String origPath = StringUtil.replace(strPath, _tgtSite.getCourseId(),
                                         _srcSite.getCourseId());
    File origFile = new File(origPath);
    return origFile.exists();
  }


  /**
   * Copies the top-level files of in into out according to the areas the config includes, leaving
   * subdirectories alone; a missing input directory returns before out is created.
   */
  @SuppressWarnings("deprecation")
  protected static void copyCourseGlossaryAndSettings(File in, File out,
                                                      CloneConfig cfg)
    throws IOException, InitializationException
  {
    if(!in.exists())
    {
      return;
    }
    if(!out.exists())
    {
      // The output directory is created only when absent, and a failed creation throws instead of
      // copying into a missing folder.
      if(!out.mkdirs())
      {
        throw new IOException("Could not create folders :" +
                              out.getAbsolutePath());
      }
    }

    // An empty input directory returns early, after the output directory may already have been
    // created.
    String[] fileList = in.list();
    if(fileList.length == 0)
    {
      return;
    }

    for(String element : fileList)
    {
      File srcFile = new File(in, element);
      if(srcFile.exists() && !srcFile.isDirectory())
      {
        // The file name is matched without regard to case, and the glossary file is merged rather
        // than copied.
        if(element.equalsIgnoreCase("glossary.properties"))
        {
          if(cfg.isAreaIncluded(CloneConfig.Area.GLOSSARY))
          {
            Properties tgt = new Properties();
            File tgtFile = new File(out, element);
            // The target file is made to exist first so that loading its current entries cannot
            // fail; the target's entries are loaded before the source's, and the combined set is
            // then written back to the target.
            FileUtil.createNewFile(tgtFile, true);
            FileUtil.addPropertiesFromFile(tgt, tgtFile, true);
            FileUtil.addPropertiesFromFile(tgt, srcFile, true);
            FileUtil.writePropertyFile(tgtFile, tgt);
          }
        }
        else
        {
          // Every other plain file is copied only when the SETTING area is included.
          if(cfg.isAreaIncluded(CloneConfig.Area.SETTING))
          {
            FileUtil.copyFile(srcFile, new File(out, element));
          }
        }
      }
    }
  }

  /**
   * Local helper class to execute stored procedures
   */
  static class CloneQuery {
    
    /**
     * Builds a JDBC call escape such as "{ call name ( ?, ?, ?, ? ) }" with the procedure name
     * inserted as given; the placeholder count must match the marshallParams overload used with
     * it.
     */
    public static CallableStatement getCloneQuery(String procedureName, Connection con) 
      throws SQLException
    {
      StringBuilder sqlStmt = new StringBuilder();
      sqlStmt.append("{ call " + procedureName);
      sqlStmt.append(" ( ?, ?, ?, ? ) } ");
    
      return con.prepareCall(sqlStmt.toString());
    }

    /**
     * Here and in the boolean and int overloads, the extra argument only selects a
     * five-placeholder call; the value itself is bound later by marshallParams.
     */
    public static CallableStatement getCloneQuery(String procedureName, Connection con,
          String withProtectedCartridge)
          throws SQLException
    {
      StringBuilder sqlStmt = new StringBuilder();
      sqlStmt.append("{ call " + procedureName);
      sqlStmt.append(" ( ?, ?, ?, ?, ? ) } ");
    
      return con.prepareCall(sqlStmt.toString());
    }
    
    public static CallableStatement getCloneQuery(String procedureName, Connection con,
          boolean bVal)
          throws SQLException
    {
      StringBuilder sqlStmt = new StringBuilder();
      sqlStmt.append("{ call " + procedureName);
      sqlStmt.append(" ( ?, ?, ?, ?, ? ) } ");
    
      return con.prepareCall(sqlStmt.toString());
    }

    public static CallableStatement getCloneQuery(String procedureName, Connection con,
          int iVal)
          throws SQLException
    {
      StringBuilder sqlStmt = new StringBuilder();
      sqlStmt.append("{ call " + procedureName);
      sqlStmt.append(" ( ?, ?, ?, ?, ? ) } ");

      return con.prepareCall(sqlStmt.toString());
    }

    /**
     * Six placeholders, paired with the marshallParams overload that binds both a flag and an int.
     */
    public static CallableStatement getCloneQuery(String procedureName, Connection con,
          boolean bVal, int iVal)
          throws SQLException
    {
      StringBuilder sqlStmt = new StringBuilder();
      sqlStmt.append("{ call " + procedureName);
      sqlStmt.append(" ( ?, ?, ?, ?, ?, ? ) } ");

      return con.prepareCall(sqlStmt.toString());
    }

    /**
     * Binding order must match the stored procedure's parameter order: source id, target id,
     * commit frequency, session id.
     */
    public static void marshallParams(Course srcCourse,
                                      Course tgtCourse,
                                      String sessionId,
                                      int commitFrequency,
                                      CallableStatement stmt)
      throws SQLException
    {
      int index = 1;
      Bb5Util.setId(stmt, index++, srcCourse.getId());
      Bb5Util.setId(stmt, index++, tgtCourse.getId());
      stmt.setInt(index++, commitFrequency);
      stmt.setString(index++, sessionId);
    }


    /**
     * Course type first and no session id; this pairs with the four-placeholder call in
     * executeCloneProcedureForCrsToolRec.
     */
    public static void marshallParams(String courseType,
                                      Course srcCourse,
                                      Course tgtCourse,
                                      int commitFrequency,
                                      CallableStatement stmt)
      throws SQLException
    {
      int index = 1;
      stmt.setString(index++, courseType);
      Bb5Util.setId(stmt, index++, srcCourse.getId());
      Bb5Util.setId(stmt, index++, tgtCourse.getId());
      stmt.setInt(index++, commitFrequency);
    }


    public static void marshallParams(Course srcCourse,
                                      Course tgtCourse,
                                      String sessionId,
                                      int commitFrequency,
                                      CallableStatement stmt, 
                                      String withProtectedCartridge)
      throws SQLException
    {
      int index = 1;
      Bb5Util.setId(stmt, index++, srcCourse.getId());
      Bb5Util.setId(stmt, index++, tgtCourse.getId());
      stmt.setInt(index++, commitFrequency);
      stmt.setString(index++, sessionId);
      stmt.setString(index++, withProtectedCartridge);
    }
    
    public static void marshallParams(Course srcCourse,
                                      Course tgtCourse,
                                      String sessionId,
                                      int commitFrequency,
                                      CallableStatement stmt, 
                                      boolean bVal)
      throws SQLException
    {
      // The boolean is sent as the string "Y" or "N" rather than a SQL boolean.
      int index = 1;
      Bb5Util.setId(stmt, index++, srcCourse.getId());
      Bb5Util.setId(stmt, index++, tgtCourse.getId());
      stmt.setInt(index++, commitFrequency);
      stmt.setString(index++, sessionId);
      stmt.setString(index++, bVal ? "Y" : "N");
    }

    public static void marshallParams(Course srcCourse,
                                      Course tgtCourse,
                                      String sessionId,
                                      int commitFrequency,
                                      CallableStatement stmt,
                                      int iVal)
            throws SQLException
    {
      int index = 1;
      Bb5Util.setId(stmt, index++, srcCourse.getId());
      Bb5Util.setId(stmt, index++, tgtCourse.getId());
      stmt.setInt(index++, commitFrequency);
      stmt.setString(index++, sessionId);
      stmt.setInt(index++, iVal);
    }
 
    public static void marshallParams(Course srcCourse,
                                      Course tgtCourse,
                                      String sessionId,
                                      int commitFrequency,
                                      CallableStatement stmt,
                                      boolean bVal,
                                      int iVal)
            throws SQLException
    {
      int index = 1;
      Bb5Util.setId(stmt, index++, srcCourse.getId());
      Bb5Util.setId(stmt, index++, tgtCourse.getId());
      stmt.setInt(index++, commitFrequency);
      stmt.setString(index++, sessionId);
      stmt.setString(index++, bVal ? "Y" : "N" );
      stmt.setInt(index++, iVal);
    }
  }


  /**
   * Returns null for a null or empty list; otherwise three ids with default keyword and column
   * give selectClause + " where  pk1  in ( ?, ?, ?) ", because the trailing "?, " loop leaves a
   * final comma that is replaced by ")".
   */
  protected String getSqlForSelectList(String selectClause,
                                       Collection<String> idList,
                                       String whereClauseKeyword,
                                       String idColumnName)
  {
    String strSql = null;

    if ((idList != null) && (!idList.isEmpty()))
    {
      StringBuilder sql = new StringBuilder();
      sql.append(selectClause);
      // A blank keyword or column falls back to " where " and " pk1 "; custom values are
      // concatenated directly, so they must carry their own surrounding spaces.
      String keyWord = (StringUtil.isEmpty(whereClauseKeyword)) ? " where " : whereClauseKeyword;
      String idColumn = (StringUtil.isEmpty(idColumnName)) ? " pk1 " : idColumnName;
      sql.append(keyWord + idColumn + " in ( ");
      for (int i = 0; i < idList.size(); i++)
      {
        sql.append("?, ");
      }
      sql.replace(sql.lastIndexOf(","), sql.lastIndexOf(",") + 1, ")");
      strSql = sql.toString();
    }
    return strSql;
  }
  
  /**
   * Determines whether the Source and the Target Course is an Ultra Course
   * @return
   */
  protected boolean isSourceAndTargetUltraCourses()
  {
    // True only when both courses are Ultra; either one being non-Ultra gives false.
    boolean isSourceAndTargetUltraCourses = _tgtSite.getUltraStatus().isUltra() && _srcSite.getUltraStatus().isUltra();
    
    return isSourceAndTargetUltraCourses;
  }

  protected List<PreparedStatement> prepareStatement(String selectClause,
                                                     Collection<String> idList,
                                                     DataType datatype,
                                                     Connection con,
                                                     CloneConfig config) throws PersistenceException, SQLException
  {
    return prepareStatement(selectClause, idList, datatype, con, config, null, null);
  }
  /**
   * @param selectClause
   * @param idList
   * @param datatype
   * @param con
   * @param config
   * @return
   * @throws PersistenceException
   * @throws SQLException
   */
  protected List<PreparedStatement> prepareStatement(String selectClause,
                                                     Collection<String> idList,
                                                     DataType datatype,
                                                     Connection con,
                                                     CloneConfig config,
                                                     String whereClauseKeyword,
                                                     String idColumnName) throws PersistenceException, SQLException

  {
    int transactionCount = config.getMaximumTransactionCount();
    
    //the in expression count allowed by the DB in a single query
    int inExpressionParameterLimit = _bbDatabase.getType().getDML().getDefaultInExpressionParameterLimit();
    
    // The batch size is the smaller of the configured maximum and the database's IN-list limit, so
    // a maximum of 1000 with a limit of 500 gives batches of 500.
    transactionCount = (config.getMaximumTransactionCount() <= inExpressionParameterLimit) ? config.getMaximumTransactionCount() : inExpressionParameterLimit;

    List<PreparedStatement> stmtList = new ArrayList<PreparedStatement>();

    // A null or empty list returns an empty list without preparing anything, so callers can loop
    // over the result without a null check.
    if ((idList == null) || (idList.isEmpty()))
    {
      return stmtList;
    }

    // Copied into a List so that subList can slice batches by index.
    List<String> allIdList = new ArrayList<String>(idList);

    int startIndex = 0;
    int endIndex;
    
    
    
    while (startIndex < allIdList.size())
    {
      // Each batch ends at the batch size or the end of the list; 1200 ids with a batch size of
      // 500 give slices [0,500), [500,1000) and [1000,1200).
      endIndex = (startIndex + transactionCount <= allIdList.size()) ? (startIndex + transactionCount) : allIdList.size();
      List<String> currentIdList = allIdList.subList(startIndex, endIndex);
      
      String sql = getSqlForSelectList(selectClause, currentIdList, whereClauseKeyword,
                                       idColumnName);
      // The statements are returned unexecuted on the caller's connection, so the caller runs them
      // and must close them.
      PreparedStatement stmt = con.prepareStatement(sql);

      int bindIndex = 1;
      for (String strId : currentIdList)
      {
          // Each id string is turned into an Id of the given data type, and placeholders are bound
          // in list order starting at 1.
          Id id = Id.generateId(datatype, strId);
          Bb5Util.setId(stmt, bindIndex++, id);
      }
      
        
      stmtList.add(stmt);
      startIndex = endIndex;

    }
    
    return stmtList;
  }

  public void addCsLinkStatus(CSResultSet resultSet)
  {
    // Records link status only when a status map exists, a result set was given and it reports
    // link status data.
    if( _csLinkStatusMap != null && resultSet != null  && resultSet.hasLinkStatusData())
    {
      _csLinkStatusMap.addCsLinkStatus(resultSet);
    }
  }

  public List<CSResource> getCsLinkStatusList(CSResource.CSStatus status)
  {
    // Returns null, not an empty list, when this operator has no status map, so callers must tell
    // the two apart.
    if(null == _csLinkStatusMap)
    {
      return null;
    }
    return _csLinkStatusMap.getCsLinkStatusList(status);
  }
  
  public Map<String, String> getDbBasedIdMap(String tableName)
  {
    // Lazily creates and stores an empty map for an unknown table, so the result is never null and
    // later additions land in the shared map.
    Map<String, String> map = _dbBasedIdMap.get(tableName);
    if(null == map)
    {
      map = new HashMap<String, String>();
      _dbBasedIdMap.put(tableName, map);
    }
    return map;
  }
  
  public String parseVTBEText(String vtbeStr, CSResultSet resultSet) throws Exception
  {
    // Passes a null target folder path to the full overload.
    return parseVTBEText(vtbeStr, resultSet, null);
  }

  public String parseVTBEText(String vtbeStr, CSResultSet resultSet, String targetFullFolderPath) throws Exception
  {
    CSFileCopyHandler csFileHandler =  CSFileCopyHandlerFactory.getInstance();
    // Rewrites the editor text using the config's source home and content directories, both
    // courses, and the shared XYTHOS_ID_MAP mapping, adding link status to resultSet as it goes.
    return csFileHandler.parseVTBEText(vtbeStr,
                                       _cfg.getSrcHomeDir(),
                                       _cfg.getCsDir(),
                                       targetFullFolderPath,
                                       _tgtSite,
                                       _srcSite,
                                       _cfg.shouldCopyCSItemByArea(),
                                       getDbBasedIdMap(CloneOperator.XYTHOS_ID_MAP),
                                       resultSet,
                                       true,
                                       _cfg.isFromAdminPanel(),
                                       _cfg.getExcludedCsFolderIds());
  }
  
  protected void saveNewKey(String tableName, Id oldId, Id newId) throws Exception
  {
    // Without a session id no mapping is stored, and the method returns silently rather than
    // failing.
    if (_sessionId == null)
      return;

    SaveNewKeyQuery qry = new SaveNewKeyQuery(tableName, oldId, newId);
    // Runs the save_new_key stored procedure with the table name, old id, current session id and
    // new id.
    qry.run();
  }

  /**
   * @return the inGoodState
   */
  public boolean isInGoodState() {
    return _inGoodState;
  }

  /**
   * @param inGoodState the inGoodState to set
   */
  public void setInGoodState(boolean inGoodState) {
    // Only init sets the flag back to true, so a false value set here lasts until the next init.
    this._inGoodState = inGoodState;
  }
  
  /**
   * Declared as an inner class so it can read the enclosing operator's _sessionId when it binds
   * parameters.
   */
  private class SaveNewKeyQuery extends StoredProcedureQuery
  {

    private final String _tableName;
    private final Id _oldId;
    private final Id _newId;

    public SaveNewKeyQuery(String tableName, Id oldId, Id newId)
    {
      super("save_new_key");
      _tableName = tableName;
      _oldId = oldId;
      _newId = newId;

      // Parameters are registered by name, and marshallParams binds each one by looking up its
      // position through getColumnPosition.
      addInputParameter("p_table_name");
      addInputParameter("p_old_pk1");
      addInputParameter("p_session_id");
      addInputParameter("p_new_pk1");
    }

    @Override
    protected void marshallParams(CallableStatement stmt)
        throws SQLException
    {
      DbUtil.setString(stmt, getColumnPosition("p_table_name"), _tableName);
      Bb5Util.setId(stmt, getColumnPosition("p_old_pk1"), _oldId);
      // Reads the outer operator's session id at binding time, so it reflects the value set by
      // init; saveNewKey only runs this query when that value is non-null.
      DbUtil.setString(stmt, getColumnPosition("p_session_id"), _sessionId);
      Bb5Util.setId(stmt, getColumnPosition("p_new_pk1"), _newId);
    }
  }
  
  
}
