/*
 * Copies a course's gradebook from a source course to a target course by overriding three
 * CloneOperator hooks. doDatabaseTranslation runs named copy procedures, and which ones run
 * depends on the CloneConfig areas included; it then copies performance codes through their DAO.
 * doContentDirectoryTranslation renames attempt directories, copies private grading-comment
 * documents and embedded submission files, and remaps content-system links.
 * doEmbeddedDatabaseIdTranslation rewrites links in the copied rich-text fields through
 * parseVTBEText. The last two hooks look up source-to-target id maps by the names declared below,
 * and the inner JDBC helper holds one connection and its statements for each table being
 * rewritten.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSFileCopyHandler;
import blackboard.admin.cxutil.CSFileCopyHandlerFactory;
import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.persist.course.impl.clone.operator.helper.SubmissionAttemptFilesCopier;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.ValidationException;
import blackboard.data.course.Course;
import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.gradebook.impl.AttemptFile;
import blackboard.data.qti.results.ResultObject;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbUtil;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.PkId;
import blackboard.persist.gradebook.ext.AttemptFileDbLoader;
import blackboard.persist.gradebook.ext.AttemptFileDbPersister;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.contentsystem.manager.IDocumentManager;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.platform.gradebook2.AttemptStagedGrading;
import blackboard.platform.gradebook2.DelegatedGrader;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GradeDetail;
import blackboard.platform.gradebook2.GradeHistoryEntry;
import blackboard.platform.gradebook2.GradebookPrivateDocumentStoreUtil;
import blackboard.platform.gradebook2.GroupAttempt;
import blackboard.platform.gradebook2.GroupAttemptStagedGrading;
import blackboard.platform.gradebook2.SubmissionAttemptFileLocationUtil;
import blackboard.platform.gradebook2.impl.GradableItemDAO;
import blackboard.platform.gradebook2.impl.ReconcilerHelper;
import blackboard.platform.gradebook2.performancecode.PerformanceCode;
import blackboard.platform.gradebook2.performancecode.PerformanceCodeDAO;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.CollectionUtils;
import blackboard.util.FileUtil;
import blackboard.util.StringUtil;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * The CloneOperator implementation for the Gradebook.
 */

public class GradebookCloneOperator extends CloneOperator
{
  /**
   * Used both as the table name whose comments are rewritten and as the name of the attempt
   * directory under the target course root.
   */
  private static final String ATTEMPT = "attempt";
  /**
   * These table and column names are concatenated into SQL text by FeedBackAndNotesJdbcHelper and
   * read back as result-set column labels, so they must match the schema exactly.
   */
  private static final String GRADEBOOK_LOG = "gradebook_log";
  private static final String GROUP_ATTEMPT = "group_attempt";
  private static final String GRADEBOOK_GRADE = "gradebook_grade";
  private static final String INSTRUCTOR_NOTES = "instructor_notes";
  private static final String INSTRUCTOR_COMMENTS = "instructor_comments";
  private static final String COMMENTS = "comments";
  private static final String FOR_STUDENT_COMMENTS = "for_student_comments";
  /**
   * Keys for getDbBasedIdMap. Each map turns a source-course primary key string into the key
   * string of the matching target-course row, as the lookups in the path helpers below show.
   */
  private static final String GRADEBOOK_GRADE_ID_MAP = "GRADEBOOK_GRADE";
  private static final String GROUP_ATTEMPT_ID_MAP = "GROUP_ATTEMPT";
  private static final String GRADEBOOK_MAIN_ID_MAP = "GRADEBOOK_MAIN";
  private static final String ATTEMPT_ID_MAP = "ATTEMPT";
  private static final String STAGED_ATTEMPT_ID_MAP = "ATTEMPT_STAGED_GRADING";
  private static final String STAGED_GROUP_ATTEMPT_ID_MAP = "GROUP_ATTEMPT_STAGED_GRADING";
  private static final String GRADEBOOK_LOG_ID_MAP = "GRADEBOOK_LOG";

  /**
   * Picks the id map getDirectoryTranslation uses. doContentDirectoryTranslation sets it to true
   * only while the attempt/grp directory is being translated and resets it right after.
   */
  private boolean _translatingGroupAttempt = false;

  public GradebookCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /**
   * Returns without copying anything when the GRADEBOOK area is excluded. Otherwise the procedures
   * run in the order below, each given the configured maximum transaction count, and the elapsed
   * time is reported to the GRADEBOOK callback stage at the end.
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();

    if(!_cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK))
    {
      return;
    }

    // GRADEBOOK_CLEAR first empties the target's gradebook through cleanup_dst_gradebook. The same
    // flag is also passed to the settings and color scheme procedures.
    boolean deleteExisting = _cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK_CLEAR);

    if(deleteExisting)
    {
      executeGradebookProcedure("cleanup_dst_gradebook");
    }

    // These procedures run for every clone that includes the gradebook area, with no further
    // condition.
    executeCloneProcedure("gradebook_type_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("gradebook_grading_period_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("gb_student_info_layout_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("gradebook_translator_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("gradebook_symbol_cp", _cfg.getMaximumTransactionCount());

    // GRADES decides the flag handed to the column, formula and custom-view procedures. Together
    // with MEMBERSHIP, it also decides whether any per-student records are copied.
    boolean includeGrades = _cfg.isAreaIncluded(CloneConfig.Area.GRADES);

    executeCloneProcedureForGb("gradebook_main_cp", _cfg.getMaximumTransactionCount(), includeGrades, 0);

    executeCloneProcedureForGb("gradebook_formula_cp", _cfg.getMaximumTransactionCount(), includeGrades); 
    executeCloneProcedureForGb("gradebook_custom_view_cp", _cfg.getMaximumTransactionCount(), includeGrades);

    executeCloneProcedureForGb("gradebook_settings_cp", _cfg.getMaximumTransactionCount(), deleteExisting);
    executeCloneProcedureForGb("gradebook_color_scheme_cp", _cfg.getMaximumTransactionCount(), deleteExisting);  
    executeCloneProcedure("interactive_count_col_def_cp", _cfg.getMaximumTransactionCount());


    // Student-level records (group attempts, grades, logs, QTI results, attempts, their files,
    // delegated graders and staged grading) are copied only when grades and members both come
    // across. The ATTEMPT, GROUP_ATTEMPT, GRADEBOOK_GRADE, GRADEBOOK_LOG and staged-grading maps
    // read by the later hooks refer to rows of these tables.
    if(includeGrades && _cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
    {
      
      executeCloneProcedure("group_attempt_cp", _cfg.getMaximumTransactionCount());

      
      executeCloneProcedure("gradebook_grade_cp", _cfg.getMaximumTransactionCount());

      
      executeCloneProcedure("gradebook_log_cp", _cfg.getMaximumTransactionCount());

      
      executeCloneProcedure("gradebook_courseusers_ext_cp", _cfg.getMaximumTransactionCount());

      executeCloneProcedure("qti_result_data_cp", _cfg.getMaximumTransactionCount());

      executeCloneProcedure("attempt_cp", _cfg.getMaximumTransactionCount());

      
      executeCloneProcedure("update_gradebook_grade_cp", _cfg.getMaximumTransactionCount());
      
      executeCloneProcedure("files_af_cp", _cfg.getMaximumTransactionCount());

      
      executeCloneProcedure("attempt_files_cp", _cfg.getMaximumTransactionCount());
      
      executeCloneProcedure("group_attempt_files_cp", _cfg.getMaximumTransactionCount());

      executeCloneProcedure("interactive_count_cp", _cfg.getMaximumTransactionCount());
      
      executeDelegatedGradersClone();

      executeStagedGradingClone();
    }
    else if(_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
    {
      // Members came across without grades, so only the grader assignments of columns are copied,
      // with no attempts or grades.
      executeDelegatedGradersClone();
    }
    else
    {
      // delegated_grader_cp does not run in this branch. Instead, every reconciler that
      // ReconcilerHelper finds in the target course is added as an ALL-type grader to each
      // delegated-grading column of the target. Example: 3 delegated columns and 2 reconcilers
      // give 6 added graders and 3 persist calls.
      GradableItemDAO gradableItemDAO = GradableItemDAO.get();
      List<GradableItem> gradableItems = gradableItemDAO.getGradableItemByCourse(_tgtSite.getId());
      Set<Id> reconcilerUserIdsWithinCourse = new ReconcilerHelper(_tgtSite.getId()).getReconcilerUserIdsWithinCourse();

      for(GradableItem gradableItem : gradableItems)
      {
        if(gradableItem.isDelegatedGrading())
        {
          for(Id reconcilerUserIdWithinCourse : reconcilerUserIdsWithinCourse)
          {
            DelegatedGrader grader = new DelegatedGrader();
            grader.setUserId(reconcilerUserIdWithinCourse);
            grader.setType(DelegatedGrader.GraderType.ALL);
            gradableItem.addDelegatedGrader(grader, false);
          }
          
          // A column is persisted only when graders were added. An empty reconciler set leaves
          // every column untouched.
          if (CollectionUtils.notEmpty(reconcilerUserIdsWithinCourse))
          {
            gradableItemDAO.persist(gradableItem);
          }
        }
      }
    }

    // Attempt receipts are copied only for an exact course copy. This check does not depend on
    // whether grades or members were included.
    if(_cfg.getCopyType().equals(CloneConfig.CopyType.COPY_EXACT_COURSE))
    {
      executeCloneProcedure("attempt_receipt_cp", _cfg.getMaximumTransactionCount());
      executeCloneProcedure("attempt_receipt_user_cp", _cfg.getMaximumTransactionCount());
      executeCloneProcedure("attempt_receipt_file_cp", _cfg.getMaximumTransactionCount());
    }

    
    // Rubric associations are copied when rubrics are included or when any specific content was
    // selected. The trailing argument is 1 when content was selected and 0 otherwise. Rubric
    // evaluations share the grades-and-members condition used for the other student records.
    if(_cfg.isAreaIncluded(CloneConfig.Area.RUBRIC) || _cfg.getIncludedContent().size() > 0)
    {
      executeCloneProcedureForGb("rubric_assoc_gb_cp", _cfg.getMaximumTransactionCount(), _cfg.getIncludedContent().size() > 0 ? 1 : 0);

      if(includeGrades && _cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
      {
        executeCloneProcedure("rubric_eval_cp", _cfg.getMaximumTransactionCount());
      }
    }

    // GradeCenter Performance Codes
    // Copy Performance Codes one by one to the Target Course
    PerformanceCodeDAO performanceDAO = new PerformanceCodeDAO();
    // Each source code is re-pointed at the target course and cleared of its source primary key
    // before it is persisted. A failure on one code is logged with the code text, and the loop
    // continues with the next code.
    for(PerformanceCode code : performanceDAO.getCodesByCourseId(getSourceCourse().getId()))
    {
      try
      {
        code.setCourseId(getTargetCourse().getId());
        code.setId(PkId.UNSET_ID);
        performanceDAO.persist(code);
      }
      catch(Exception e)
      {
        LogServiceFactory.getInstance().logError(String.format("Clone performance code \"%s\" failed!", code.getCode()), e);
      }
    }

    doCallbackSegment(CloneCallback.Stage.GRADEBOOK, ConfigurationManager.getGlobalLocaleExceptionMessage("clone.gradebook"), System.currentTimeMillis() - lStart);
  }

  /**
   * Copies staged grading for attempts and then for group attempts. It is called only in the
   * grades-and-members branch, after attempt_cp and group_attempt_cp have run.
   */
  private void executeStagedGradingClone() throws Exception
  {
    executeCloneProcedure("attempt_staged_grading_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("grp_attempt_staged_grading_cp", _cfg.getMaximumTransactionCount());
  }

  /**
   * Copies delegated-grader definitions and their user and group assignments. It is called in both
   * branches where members are included.
   */
  private void executeDelegatedGradersClone() throws Exception
  {
    executeCloneProcedure("delegated_grader_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("delegated_grader_user_cp", _cfg.getMaximumTransactionCount());
    executeCloneProcedure("delegated_grader_group_cp", _cfg.getMaximumTransactionCount());
  }


  /**
   * Runs a stored procedure whose only parameter is the target course id. The statement is closed
   * and the connection returned in finally, so neither is held after a failure. The SQLException
   * then propagates out of doDatabaseTranslation, and the remaining gradebook procedures do not
   * run.
   */
  private void executeGradebookProcedure(String procedureName) throws SQLException, ConnectionNotAvailableException
  {
    CallableStatement stmt = null;
    Connection con = null;
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      // The name is concatenated into the JDBC call escape. In this class only the literal
      // cleanup_dst_gradebook is passed.
      stmt = con.prepareCall("{ call " + procedureName + " ( ? ) } ");
      Bb5Util.setId(stmt, 1, _tgtSite.getId());
      stmt.execute();
    }
    finally
    {
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  /**
   * Translates a directory name through the GROUP_ATTEMPT map while _translatingGroupAttempt is
   * set, and through the ATTEMPT map otherwise.
   */
  @Override
  public String getDirectoryTranslation(String dir)
  {
    if(_translatingGroupAttempt)
      return getDirectoryTranslation(dir, GROUP_ATTEMPT_ID_MAP);

    return getDirectoryTranslation(dir, ATTEMPT_ID_MAP);
  }

  /**
   * Does nothing when the gradebook area is excluded. Otherwise it works on the target course's
   * file-system root first, then copies private documents and embedded submission files, and last
   * remaps content-system links when both courses are Ultra courses.
   */
  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    if(!_cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK))
    {
      return;
    }

    File tgtPath = ((CourseFileManager) FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());

    File gbPath = new File(tgtPath, "gradebook");
    File cachePath = new File(gbPath, "cache");

    if(cachePath.exists())
    {
      // drop the gradebook cache copied from the source course
      FileUtil.delete(cachePath);
    }

    doDirectoryPathTranslation(gbPath.getAbsolutePath());

    // Attempt folders are translated only under the same grades-and-members condition that governs
    // attempt_cp. The attempt/grp folder is handled separately, with the flag set, so its names
    // resolve through the group attempt map instead of the attempt map.
    if(_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP) && _cfg.isAreaIncluded(CloneConfig.Area.GRADES))
    {
      _translatingGroupAttempt = false;
      File attemptDir = new File(tgtPath, ATTEMPT);

      doDirectoryPathTranslation(attemptDir.getAbsolutePath());

      File groupAttemptDir = new File(attemptDir, "grp");

      _translatingGroupAttempt = true;
      doDirectoryPathTranslation(groupAttemptDir.getAbsolutePath());
      _translatingGroupAttempt = false;
   }

    //Private Documents: copy all private documents associated with Grading Notes/Comments
    //from source to target.
    if(GradebookPrivateDocumentStoreUtil.hasEmbeddedGradingNotesAndFeedbackFiles(_srcSite))
    {
      // Each source path is handled separately. A path that does not match the comments URL
      // pattern, or whose ids have no mapping, is dropped inside copyPrivateFileToTargetCourse
      // without stopping the loop.
      List<String> notesAndFeedabackFiles = GradebookPrivateDocumentStoreUtil.getAllEmbeddedGradingNotesAndFeedbackFiles(_srcSite);
      for(String notesAndFeedabackFile : notesAndFeedabackFiles)
      {
        copyPrivateFileToTargetCourse(notesAndFeedabackFile);
      }
    }

    //copy the embedded attempt files in src to the target course
   if(SubmissionAttemptFileLocationUtil.hasEmbeddedSubmissionFiles(_srcSite))
   {
     // The copier receives both the attempt and the group attempt id maps.
     SubmissionAttemptFilesCopier copier = new SubmissionAttemptFilesCopier(_srcSite, _tgtSite);
     copier.copyEmbeddedAttemptFiles(getDbBasedIdMap(ATTEMPT_ID_MAP), getDbBasedIdMap(GROUP_ATTEMPT_ID_MAP));
   }

    // For Ultra courses, remap the content system links and attempt file names
    // to the copied content system files.
    if(isSourceAndTargetUltraCourses())
    {
      // QTI result rows are matched through QTI_RESULT_DATA and content-system files through
      // XYTHOS_DATAVALUES. updateAttemptFiles then reads the same XYTHOS_DATAVALUES map to rename
      // attempt file records.
      CSFileCopyHandler csFileHandler = CSFileCopyHandlerFactory.getInstance();
      csFileHandler.updateCSLinks(_srcSite.getId(), _tgtSite.getId(), ResultObject.DATA_TYPE, getDbBasedIdMap("QTI_RESULT_DATA"), getDbBasedIdMap("XYTHOS_DATAVALUES"),
          true);

      updateAttemptFiles();
    }
  }

  /**
   * Renames each target attempt file record whose name equals a source content-system id to the
   * matching target id. It does nothing unless both the FILES and XYTHOS_DATAVALUES maps are
   * non-null and non-empty.
   */
  private void updateAttemptFiles() throws PersistenceException
  {
    Map<String, String> filesMap = getDbBasedIdMap("FILES");
    Map<String, String> xythosIdMap = getDbBasedIdMap("XYTHOS_DATAVALUES");

    if(filesMap != null && !filesMap.isEmpty() && xythosIdMap != null && !xythosIdMap.isEmpty())
    {
      Set<String> oldXythosIdSet = xythosIdMap.keySet();

      AttemptFileDbLoader loader = (AttemptFileDbLoader) AttemptFileDbLoader.Default.getInstance();
      AttemptFileDbPersister persister = (AttemptFileDbPersister) AttemptFileDbPersister.Default.getInstance();
      // Iterates the map values, which are the target-side file ids. Example: a file named A, with
      // the map entry A -> B, is saved with the name B. A name that is not a key, or whose mapped
      // value is empty, is left as it is.
      for(String fileId : filesMap.values())
      {
        try
        {
          // Update the file name to the new xythosId
          AttemptFile attemptFile = loader.loadById(Id.generateId(AttemptFile.DATA_TYPE, fileId));
          if(oldXythosIdSet.contains(attemptFile.getName()))
          {
            String newXythosId = xythosIdMap.get(attemptFile.getName());
            if(StringUtil.notEmpty(newXythosId))
            {
              attemptFile.setName(newXythosId);
              persister.persist(attemptFile);
            }
          }
        }
        catch(KeyNotFoundException e)
        {
          // A FILES id that does not load as an AttemptFile is logged at info level only, since
          // such ids are expected. Other persistence or validation errors are logged as errors,
          // and the loop moves on to the next file.
          LogServiceFactory.getInstance().logInfo("Not saving file.  May not be an attempt file", e);
        }
        catch(PersistenceException | ValidationException pe)
        {
          LogServiceFactory.getInstance().logError("Failed to update file", pe);
        }
      }
    }
  }

  /**
   * Copies one private grading-comments document when its URL matches GRADE_COMMENTS_URL_PATTERN
   * and its ids resolve to a non-empty target path. That target path only decides whether to copy.
   * copyResources is given the source-relative path and uses Replace duplicate handling.
   */
  private void copyPrivateFileToTargetCourse(String fullPathOfSrcFile) throws PersistenceException, KeyNotFoundException
  {
    Matcher matcher = GradebookPrivateDocumentStoreUtil.GRADE_COMMENTS_URL_PATTERN.matcher(fullPathOfSrcFile);
    if(matcher.find())
    {
      String relativePathToTargetFile = relativePathToTargetCourse (fullPathOfSrcFile, matcher);
      if(StringUtil.notEmpty(relativePathToTargetFile))
      {
        String relativePathToSourceFile = GradebookPrivateDocumentStoreUtil.extractGradebookNotesAndFeedbackRelativePath(fullPathOfSrcFile);
        ContentSystemServiceExFactory.getInstance().getPrivateDocumentManager().copyResources(_srcSite, _tgtSite, relativePathToSourceFile, IDocumentManager.DuplicateFileHandling.Replace);
      }
    }
  }

  /**
   * Resolves the target-course path for a matched comments URL. Group 1 names the kind of record
   * and group 2 holds its source id. Each kind has a Notes variant that sets notesFlag, and the
   * attempt kinds use the staged-grading overloads when the URL carries a staging id. Example:
   * attemptNotes with a staging id resolves through the ATTEMPT and ATTEMPT_STAGED_GRADING maps
   * with notesFlag true.
   */
  private String relativePathToTargetCourse(String fullpathOfSrcFile, Matcher gradebookCommentPrivateLinkMatcher) throws PersistenceException
  {
    String srcTypeId = gradebookCommentPrivateLinkMatcher.group(1);
    String srcIdString = gradebookCommentPrivateLinkMatcher.group(2);
    String fullPathOfTargetFile = "";
    boolean notesFlag = false;
    //directory branch logic for different type
    if("attempt".equals(srcTypeId))
    {
      GradebookPrivateDocumentStoreUtil.StagingMatcherResult result = GradebookPrivateDocumentStoreUtil.matchForStagingId(fullpathOfSrcFile);
      if(result.hasStagingId())
      {
        fullPathOfTargetFile = getTargetAttemptPath(srcIdString, result.getStagingIdStr(), notesFlag);
      }
      else 
      {
        fullPathOfTargetFile = getTargetAttemptPath (srcIdString, notesFlag);
      }
    }
    else if("attemptNotes".equals(srcTypeId))
    {
      notesFlag = true;
      GradebookPrivateDocumentStoreUtil.StagingMatcherResult result = GradebookPrivateDocumentStoreUtil.matchForStagingId(fullpathOfSrcFile);
      if(result.hasStagingId())
      {
        fullPathOfTargetFile = getTargetAttemptPath(srcIdString, result.getStagingIdStr(), notesFlag);
      }
      else 
      {
        fullPathOfTargetFile = getTargetAttemptPath (srcIdString, notesFlag);
      }
    }
    else if("groupattempt".equals(srcTypeId))
    {
      GradebookPrivateDocumentStoreUtil.StagingMatcherResult result = GradebookPrivateDocumentStoreUtil.matchForStagingId(fullpathOfSrcFile);
      if(result.hasStagingId())
      {
        fullPathOfTargetFile = getTargetGroupAttemptPath(srcIdString, result.getStagingIdStr(), notesFlag);
      }
      else 
      {
        fullPathOfTargetFile = getTargetGroupAttemptPath (srcIdString, notesFlag);
      }
    }
    else if("groupattemptNotes".equals(srcTypeId))
    {
      notesFlag = true;
      GradebookPrivateDocumentStoreUtil.StagingMatcherResult result = GradebookPrivateDocumentStoreUtil.matchForStagingId(fullpathOfSrcFile);
      if(result.hasStagingId())
      {
        fullPathOfTargetFile = getTargetGroupAttemptPath(srcIdString, result.getStagingIdStr(), notesFlag);
      }
      else 
      {
        fullPathOfTargetFile = getTargetGroupAttemptPath (srcIdString, notesFlag);
      }
    }
    else if("gradeHistory".equals(srcTypeId))
    {
      fullPathOfTargetFile = getTargetGradeHistoryPath(gradebookCommentPrivateLinkMatcher, srcIdString, notesFlag);
    }
    else if("gradeHistoryNotes".equals(srcTypeId))
    {
      notesFlag = true;
      fullPathOfTargetFile = getTargetGradeHistoryPath(gradebookCommentPrivateLinkMatcher, srcIdString, notesFlag);
    }
    else if("gradeDetail".equals(srcTypeId))
    {
      fullPathOfTargetFile = getTargetGradeDetailPath(srcIdString, notesFlag);
    }
    else if("gradeDetailNotes".equals(srcTypeId))
    {
      notesFlag = true;
      fullPathOfTargetFile = getTargetGradeDetailPath(srcIdString, notesFlag);
    }
    else
    {
      // An unrecognized kind is logged, and the empty path is passed on unchanged.
      LogServiceFactory.getInstance().logError("Unknown path element: "+srcTypeId);
    }

    // The helpers return an empty string when an id has no mapping, so the path handed over here
    // is either empty or a full target path.
    return GradebookPrivateDocumentStoreUtil.extractGradebookNotesAndFeedbackRelativePath(fullPathOfTargetFile);
  }

  /**
   * Maps the source grade id through GRADEBOOK_GRADE and builds the override grade file path for
   * the target grade. When the id has no mapping, it logs an error and returns an empty string.
   */
  private String getTargetGradeDetailPath(String srcIdString, boolean notesFlag) throws PersistenceException
  {
    Map<String, String> gradabookGradeIdMap = getDbBasedIdMap(GRADEBOOK_GRADE_ID_MAP);
    String targetGradeIdString = gradabookGradeIdMap.get(srcIdString);
    if(StringUtil.isEmpty(targetGradeIdString))
    {
      LogServiceFactory.getInstance().logError("getTargetGradeDetailPath: Failed to find matching grade for id " + srcIdString);
      return "";
    }
    Id targetGradeId = Id.generateId(GradeDetail.DATA_TYPE, targetGradeIdString);
    String fullPathOfTargetFile = GradebookPrivateDocumentStoreUtil.getOverrideGradeFilePath(targetGradeId, notesFlag);
    return fullPathOfTargetFile;
  }

  /**
   * Works like getTargetGradeDetailPath but also needs the timestamp carried in group 3 of the
   * URL. When extractHistoryTime finds none, an empty string is returned without logging. The
   * target path keeps the source history time; only the grade id changes.
   */
  private String getTargetGradeHistoryPath(Matcher gradebookCommentPrivateLinkMatcher, String srcIdString, boolean notesFlag) throws PersistenceException
  {
    Map<String, String> gradebookGradeIdMap = getDbBasedIdMap(GRADEBOOK_GRADE_ID_MAP);
    String targetGradeIdString = gradebookGradeIdMap.get(srcIdString);
    if(StringUtil.isEmpty(targetGradeIdString))
    {
      LogServiceFactory.getInstance().logError("getTargetGradeHistoryPath: Failed to find matching grade for id " + srcIdString);
      return "";
    }
    Id targetGradeId = Id.generateId(GradeDetail.DATA_TYPE, targetGradeIdString);
    String historyTimeAndFilePath = gradebookCommentPrivateLinkMatcher.group(3);
    Long historyTime = GradebookPrivateDocumentStoreUtil.extractHistoryTime(historyTimeAndFilePath);
    if (null == historyTime)
    {
      return "";
    }
    return GradebookPrivateDocumentStoreUtil.getGradeHistoryFilePath(targetGradeId, historyTime, notesFlag);
  }

  /**
   * Unstaged group-attempt path. It needs one lookup in GROUP_ATTEMPT and returns an empty string,
   * after logging an error, on a miss.
   */
  private String getTargetGroupAttemptPath(String srcIdString, boolean notesFlag) throws PersistenceException
  {
    Map<String, String> groupAttemptIdMap = getDbBasedIdMap(GROUP_ATTEMPT_ID_MAP);
    String targetGroupAttemptIdString = groupAttemptIdMap.get(srcIdString);
    if(StringUtil.isEmpty(targetGroupAttemptIdString))
    {
      LogServiceFactory.getInstance().logError("getTargetGroupAttemptPath: Failed to find matching group attempt for id " + srcIdString);
      return "";
    }
    Id targetGroupAttemptId = Id.generateId(GroupAttempt.DATA_TYPE, targetGroupAttemptIdString);
    String fullPathOfTargetFile = GradebookPrivateDocumentStoreUtil.getGroupAttemptFilePath(targetGroupAttemptId, notesFlag);
    return fullPathOfTargetFile;
  }


  /**
   * Staged variant. Both the group attempt id and the staging id must map, through GROUP_ATTEMPT
   * and GROUP_ATTEMPT_STAGED_GRADING respectively. If either lookup fails, the method logs an
   * error and returns an empty string.
   */
  private String getTargetGroupAttemptPath(String srcIdString, String srcStagedId, boolean notesFlag) throws PersistenceException
  {
    Map<String, String> groupAttemptIdMap = getDbBasedIdMap(GROUP_ATTEMPT_ID_MAP);
    String targetGroupAttemptIdString = groupAttemptIdMap.get(srcIdString);
    if(StringUtil.isEmpty(targetGroupAttemptIdString))
    {
      LogServiceFactory.getInstance().logError("getTargetGroupAttemptPath: Failed to find matching group attempt for id " + srcIdString);
      return "";
    }
    Id targetGroupAttemptId = Id.generateId(GroupAttempt.DATA_TYPE, targetGroupAttemptIdString);
    Map<String, String> stagedIdMap = getDbBasedIdMap(STAGED_GROUP_ATTEMPT_ID_MAP);
    String targetStagedGroupAttemptIdString = stagedIdMap.get(srcStagedId);
    if(StringUtil.isEmpty(targetStagedGroupAttemptIdString))
    {
      LogServiceFactory.getInstance().logError("getTargetGroupAttemptPath: Failed to find matching group attempt for id " + srcStagedId);
      return "";
    }
    Id targetStagedGroupAttemptId = Id.generateId(GroupAttemptStagedGrading.DATA_TYPE, targetStagedGroupAttemptIdString);
    String fullPathOfTargetFile = GradebookPrivateDocumentStoreUtil.getGroupAttemptFilePath(targetGroupAttemptId, targetStagedGroupAttemptId, notesFlag);
    return fullPathOfTargetFile;
  }

  /**
   * Unstaged attempt path, resolved through the ATTEMPT map alone.
   */
  private String getTargetAttemptPath(String srcIdString, boolean notesFlag) throws PersistenceException
  {
    Map<String, String> attemptIdMap = getDbBasedIdMap(ATTEMPT_ID_MAP);
    String targetAttemptIdString = attemptIdMap.get(srcIdString);
    if(StringUtil.isEmpty(targetAttemptIdString))
    {
      LogServiceFactory.getInstance().logError("getTargetAttemptPath: Failed to find matching attempt for id " + srcIdString);
      return "";
    }
    Id targetAttemptId = Id.generateId(Attempt.DATA_TYPE, targetAttemptIdString);
    String fullPathOfTargetFile = GradebookPrivateDocumentStoreUtil.getAttemptFilePath(targetAttemptId, notesFlag);
    return fullPathOfTargetFile;
  }

  /**
   * Staged attempt path. It needs mappings in both ATTEMPT and ATTEMPT_STAGED_GRADING, and returns
   * an empty string as soon as either lookup fails.
   */
  private String getTargetAttemptPath(String srcIdString, String srcStagedId, boolean notesFlag) throws PersistenceException 
  {
    Map<String, String> attemptIdMap = getDbBasedIdMap(ATTEMPT_ID_MAP);
    String targetAttemptIdString = attemptIdMap.get(srcIdString);
    if(StringUtil.isEmpty(targetAttemptIdString))
    {
      LogServiceFactory.getInstance().logError("getTargetAttemptPath: Failed to find matching attempt for id " + srcIdString);
      return "";
    }
    Id targetAttemptId = Id.generateId(Attempt.DATA_TYPE, targetAttemptIdString);

    Map<String, String> stagedIdMap = getDbBasedIdMap(STAGED_ATTEMPT_ID_MAP);
    String targetStagedAttemptIdString = stagedIdMap.get(srcStagedId);
    if(StringUtil.isEmpty(targetStagedAttemptIdString))
    {
      LogServiceFactory.getInstance().logError("getTargetAttemptPath: Failed to find matching staged attempt for id " + srcStagedId);
      return "";
    }
    Id targetStagedAttemptId = Id.generateId(AttemptStagedGrading.DATA_TYPE, targetStagedAttemptIdString);

    String fullPathOfTargetFile = GradebookPrivateDocumentStoreUtil.getAttemptFilePath(targetAttemptId, targetStagedAttemptId, notesFlag);
    return fullPathOfTargetFile;
  }

  /**
   * Rewrites links inside the copied rich text in this order: column descriptions, then comments
   * on grades, attempts, group attempts and log entries keyed by primary key, and last the log
   * entries again, keyed by column and date. Each step returns at once when its id map is empty.
   */
  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
    updateEmbeddedDatabaseIdForVTBE();

    // The arguments are data type, id map, table, feedback column and notes column. The notes
    // column is comments for gradebook_grade, instructor_notes for attempts and group attempts,
    // and instructor_comments for gradebook_log.
    updateXidsInFeedbackAndNotes(GradeDetail.DATA_TYPE, GRADEBOOK_GRADE_ID_MAP, GRADEBOOK_GRADE, FOR_STUDENT_COMMENTS, COMMENTS);
    updateXidsInFeedbackAndNotes(Attempt.DATA_TYPE, ATTEMPT_ID_MAP, ATTEMPT, INSTRUCTOR_COMMENTS, INSTRUCTOR_NOTES);
    updateXidsInFeedbackAndNotes(GroupAttempt.DATA_TYPE, GROUP_ATTEMPT_ID_MAP, GROUP_ATTEMPT, INSTRUCTOR_COMMENTS, INSTRUCTOR_NOTES);
    updateXidsInFeedbackAndNotes(GradeHistoryEntry.DATA_TYPE, GRADEBOOK_LOG_ID_MAP, GRADEBOOK_LOG, FOR_STUDENT_COMMENTS, INSTRUCTOR_COMMENTS);
    updateXidsInHistoryFeedbackAndNotes();
  }

  /**
   * Reads pk1, description and title for every target gradable item named in the GRADEBOOK_MAIN
   * map. Each description goes through parseVTBEText and is written back only when the text
   * changed.
   */
  private void updateEmbeddedDatabaseIdForVTBE() throws Exception
  {
    Map<String, String> gradableItemIdMap = getDbBasedIdMap(GRADEBOOK_MAIN_ID_MAP);
    if(gradableItemIdMap.isEmpty())
    {
      return;
    }

    List<PreparedStatement> selectStmtList = null;
    PreparedStatement update = null;
    Connection con = null;
    String selectClause = "select pk1, description, title from GRADEBOOK_MAIN ";
    String qryUpdate = "update GRADEBOOK_MAIN set description = ? where pk1 = ?";

    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      update = con.prepareStatement(qryUpdate);
      // The inherited prepareStatement builds a list of statements from the select clause and the
      // mapped target ids. Each statement is executed and closed in turn.
      selectStmtList = prepareStatement(selectClause, gradableItemIdMap.values(), GradableItem.DATA_TYPE, con, _cfg);
      for (PreparedStatement select : selectStmtList)
      {
        try{
            ResultSet rst = select.executeQuery();
            while(rst.next())
            {
              CSResultSet resultSet = null; 
              String text = null;
              String title = null;
              try
              {
                Id cId = Bb5Util.unmarshallId(rst, 1, GradableItem.DATA_TYPE, _pm.getContainer());
                text = DbUtil.getString(rst, "description", null);
                title = DbUtil.getString(rst, "title", null);
                // Empty descriptions are skipped, so no CSResultSet is created and no link status
                // is recorded for that column.
                if(StringUtil.notEmpty(text))
                {
                  resultSet = new CSResultSet(_tgtSite.getId(), cId, title, "cx.import.copy.link.component.name.grade.column");
                  String replace = parseVTBEText(text, resultSet);
                  // Unchanged text causes no write, so updates are issued only for columns whose
                  // description changed.
                  if(!StringUtil.isEqual(text, replace))
                  {
                    DbUtil.setNClob(_bbDatabase, update, 1, replace);
                    Bb5Util.setId(update, 2, cId);
                    update.execute();
                  }
                }
              }
              catch(Exception e)
              {
                  // A failure on one row is logged with its title and text, and the loop goes on
                  // with the next row.
                  LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the Gradebook Column with title: " + title  + ", description:" + text , e);
              }
              finally
              {
                  // Link status is recorded even when the rewrite failed, as long as the
                  // CSResultSet was created.
                  if(resultSet != null)
                  {
                    addCsLinkStatus(resultSet);
                  }
              }
            }
            DbUtil.close(rst);
        }
        catch(Exception e)
        {
          // A failing statement is logged, and the next statement in the list still runs.
          LogServiceFactory.getInstance().logError("Failed to load Gradebook Columns for updating embedded links in VTBE.", e);
        }
        finally
        {
          DbUtil.close(select);
        }
      }
    }
    finally
    {
      // The update statement and the connection are released even when building the statements
      // throws.
      DbUtil.close(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  /**
   * Updates gradebook_log rows keyed by (gradebook_main_pk1, date_logged) instead of pk1. Every
   * log entry of a column with the same timestamp therefore receives the same rewritten text. The
   * select is filtered on the mapped gradable item ids (m.pk1).
   */
  private void updateXidsInHistoryFeedbackAndNotes() throws Exception
  {
    // Exits early when no gradable items were mapped. Column 1 of the select, gradebook_main_pk1,
    // is unmarshalled as a GradableItem id and used together with date_logged as the update key.
    Map<String, String> gradableItemIdMap = getDbBasedIdMap(GRADEBOOK_MAIN_ID_MAP);
    if(gradableItemIdMap.isEmpty())
    {
      return;
    }

    List<PreparedStatement> selectStmtList = null;
    PreparedStatement updateFeedbackAndNotes = null;
    PreparedStatement updateFeedback = null;
    PreparedStatement updateNotes = null;

    Connection con = null;
    StringBuilder selectSQL = new StringBuilder();
    selectSQL.append("SELECT l.gradebook_main_pk1, l.date_logged, l.instructor_comments, l.for_student_comments ");
    selectSQL.append("FROM gradebook_log l INNER JOIN ");
    selectSQL.append("gradebook_main m ON m.pk1 = l.gradebook_main_pk1 ");

    // The three prepared updates cover the three ways the two fields can change, so an unchanged
    // field is never written back.
    String qryUpdateFeedbackAndNotes = getUpdateGradebookLogFeedBackAndNotesSQL(true, true);
    String qryUpdateFeedback = getUpdateGradebookLogFeedBackAndNotesSQL(true, false);
    String qryUpdateNotes = getUpdateGradebookLogFeedBackAndNotesSQL(false, true);
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      selectStmtList = prepareStatement(selectSQL.toString(), gradableItemIdMap.values(), GradableItem.DATA_TYPE, con, _cfg, null, "m.pk1");
      updateFeedbackAndNotes = con.prepareStatement(qryUpdateFeedbackAndNotes);
      updateFeedback = con.prepareStatement(qryUpdateFeedback);
      updateNotes = con.prepareStatement(qryUpdateNotes);

      // One title is used for the link-status record of every log entry, because the select reads
      // no per-row title.
      String defaultGradingCommentsTitle = GradebookPrivateDocumentStoreUtil.getDefaultGradingCommentsTitle();

      for(PreparedStatement select : selectStmtList)
      {
        try
        {
          ResultSet rst = select.executeQuery();
          while(rst.next())
          {
            CSResultSet resultSet = null;
            String feedback = null;
            String notes = null;
            try
            {
              Id gradableItemId = Bb5Util.unmarshallId(rst, 1, GradableItem.DATA_TYPE, _pm.getContainer());
              feedback = DbUtil.getString(rst, FOR_STUDENT_COMMENTS, null);
              notes = DbUtil.getString(rst, INSTRUCTOR_COMMENTS, null);
              Calendar dateAttempted = DbUtil.getCalendar(rst, "date_logged");
              // The CSResultSet gets a null id here, unlike the pk1-keyed rewrite, because this
              // select does not read the log entry's own key.
              resultSet = new CSResultSet(_tgtSite.getId(), null, defaultGradingCommentsTitle, "cx.import.copy.link.component.name.grade.column");

              String replaceFeedback = null;
              boolean feedbackChanged = false;
              if(StringUtil.notEmpty(feedback))
              {
                replaceFeedback = parseVTBEText(feedback, resultSet);
                if(!StringUtil.isEqual(feedback, replaceFeedback))
                {
                  feedbackChanged = true;
                }
              }

              String replaceNotes = null;
              boolean notesChanged = false;
              if(StringUtil.notEmpty(notes))
              {
                replaceNotes = parseVTBEText(notes, resultSet);
                if(!StringUtil.isEqual(notes, replaceNotes))
                {
                  notesChanged = true;
                }
              }

              // Parameter order follows getUpdateGradebookLogFeedBackAndNotesSQL: the changed text
              // first, then gradebook_main_pk1, then date_logged. Example: when only feedback
              // changed, updateFeedback runs with (new feedback, item id, date).
              if(notesChanged && feedbackChanged)
              {
                DbUtil.setNClob(_bbDatabase, updateFeedbackAndNotes, 1, replaceFeedback);
                DbUtil.setNClob(_bbDatabase, updateFeedbackAndNotes, 2, replaceNotes);
                Bb5Util.setId(updateFeedbackAndNotes, 3, gradableItemId);
                DbUtil.setCalendar(updateFeedbackAndNotes, 4, dateAttempted);
                updateFeedbackAndNotes.execute();
              }
              else if(notesChanged)
              {
                DbUtil.setNClob(_bbDatabase, updateNotes, 1, replaceNotes);
                Bb5Util.setId(updateNotes, 2, gradableItemId);
                DbUtil.setCalendar(updateNotes, 3, dateAttempted);
                updateNotes.execute();
              }
              else if(feedbackChanged)
              {
                DbUtil.setNClob(_bbDatabase, updateFeedback, 1, replaceFeedback);
                Bb5Util.setId(updateFeedback, 2, gradableItemId);
                DbUtil.setCalendar(updateFeedback, 3, dateAttempted);
                updateFeedback.execute();
              }
            }
            catch(Exception e)
            {
              LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the Gradebook Column with title: " + defaultGradingCommentsTitle,e);
            }
            finally
            {
              if (resultSet!=null)
              {
                addCsLinkStatus(resultSet);
              }
            }
          }
          DbUtil.close(rst);
        }
        catch(Exception e)
        {
          // A failing statement is logged, and the remaining statements in the list still run.
          LogServiceFactory.getInstance().logError("Failed to load Announcements for updating embedded links in VTBE.", e);
        }
        finally
        {
          DbUtil.close(select);
        }
      }

    }
    finally
    {
      // All three update statements and the connection are released in finally.
      DbUtil.close(updateFeedbackAndNotes);
      DbUtil.close(updateFeedback);
      DbUtil.close(updateNotes);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  /**
   * Builds the gradebook_log update for the chosen fields. Example: (true, true) yields "set
   * for_student_comments = ? , instructor_comments= ?" with the key columns as parameters 3 and 4.
   * (false, true) yields only "instructor_comments= ?" followed by the two key parameters. Only
   * these two and (true, false) are used in this class.
   */
  private String getUpdateGradebookLogFeedBackAndNotesSQL(boolean includeFeedback, boolean includeNotes)
  {
    StringBuilder sql = new StringBuilder("update gradebook_log set ");

    if(includeFeedback)
    {
      sql.append("for_student_comments = ? ");
    }

    if(includeFeedback && includeNotes)
    {
      sql.append(", ");
    }

    if(includeNotes)
    {
      sql.append("instructor_comments= ? ");
    }

    sql.append("where gradebook_main_pk1 = ? and date_logged=? ");

    return sql.toString();
  }

  /**
   * Loads every (pk1, feedback, notes) row for the mapped target ids into memory first. It then
   * passes each row's fields through parseVTBEText and writes back only the fields that changed,
   * using the helper's pk1-keyed updates.
   */
  private void updateXidsInFeedbackAndNotes(DataType dataType, String mapId, String tableName, String feedbackColumnName, String notesColumnName) throws Exception
  {
    Map<String, String> idMap = getDbBasedIdMap(mapId);
    if(idMap.isEmpty())
    {
      return;
    }
    FeedBackAndNotesJdbcHelper jdbcHelper = null;

    try
    {
        jdbcHelper = new FeedBackAndNotesJdbcHelper(idMap, dataType, tableName, feedbackColumnName, notesColumnName, _cfg);
        List<FeedBackAndNotesJdbcHelper.Result> results = jdbcHelper.loadFeedbackAndNotes();

        String defaultGradingCommentsTitle = GradebookPrivateDocumentStoreUtil.getDefaultGradingCommentsTitle();

        for(FeedBackAndNotesJdbcHelper.Result result : results)
        {
          String feedback = result.feedback;
          String notes = result.notes;
          Id id = result.id;

          // A CSResultSet is created for every row, so link status is recorded for each row,
          // including rows with no text and rows whose update failed.
          CSResultSet resultSet = new CSResultSet(_tgtSite.getId(), id, defaultGradingCommentsTitle, "cx.import.copy.link.component.name.grade.column");

          try
          {

            String replaceFeedback = null;
            boolean feedbackChanged = false;

            if(StringUtil.notEmpty(feedback))
            {
              replaceFeedback = parseVTBEText(feedback, resultSet);

              if(!StringUtil.isEqual(feedback, replaceFeedback))
              {
                feedbackChanged = true;
              }
            }

            String replaceNotes = null;
            boolean notesChanged = false;

            if(StringUtil.notEmpty(notes))
            {
              replaceNotes = parseVTBEText(notes, resultSet);

              if(!StringUtil.isEqual(notes, replaceNotes))
              {
                notesChanged = true;
              }
            }

            // Only changed fields are written. A row where neither field changed produces no
            // update.
            if(notesChanged && feedbackChanged)
            {
              jdbcHelper.updateFeedbackAndNotes(id, replaceFeedback, replaceNotes);
            }
            else if(notesChanged)
            {
              jdbcHelper.updateNotes(id, replaceNotes);
            }
            else if(feedbackChanged)
            {
              jdbcHelper.updateFeedback(id, replaceFeedback);
            }
          }
          catch(Exception e)
          {
            // A failure on one row is logged, and the loop continues with the next row.
            LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the Gradebook Column with title: " + defaultGradingCommentsTitle, e);
          }

          addCsLinkStatus(resultSet);
          jdbcHelper.closeResultSet();
        }
    }
    finally
    {
      // The helper is null when its constructor threw. Otherwise its statements and connection are
      // released here.
      if ( null != jdbcHelper )
      {
        jdbcHelper.close();
      }
    }
  }

  /**
   * Holds one pooled connection from construction until close(). It also holds the select
   * statements for the mapped ids and three pk1-keyed update statements for a single table. The
   * table and column names are concatenated into the SQL, and the result-set column labels must
   * match them.
   */
  private class FeedBackAndNotesJdbcHelper
  {
    /**
     * Plain holder for one row: its primary key and the raw feedback and notes text, either of
     * which may be null.
     */
    private class Result
    {
      public Result(Id id, String feedback, String notes)
      {
        this.id = id;
        this.feedback = feedback;
        this.notes = notes;
      }

      public Id id;
      public String feedback;
      public String notes;
    }

    private String _tableName;
    private String _feedbackColumnName;
    private String _notesColumnName;
    private DataType _dataType;
    private Map<String, String> _idMap;
    private List<PreparedStatement> _selectStmtList = null;
    private PreparedStatement _updateFeedbackAndNotes;
    private PreparedStatement _updateFeedback;
    private PreparedStatement _updateNotes;
    private Connection _con;
    /**
     * Holds only the result of the most recently executed select, which closeResultSet closes.
     */
    private ResultSet _resultSet;
    private CloneConfig _config;

    /**
     * Gets the connection, then prepares the selects and updates on it. Callers then use
     * loadFeedbackAndNotes, any updates, and finally close().
     */
    public FeedBackAndNotesJdbcHelper(Map<String, String> idMap, DataType dataType, String tableName, String feedbackColumnName, String notesColumnName, CloneConfig config) throws Exception
    {
      _tableName = tableName;
      _feedbackColumnName = feedbackColumnName;
      _notesColumnName = notesColumnName;
      _idMap = idMap;
      _dataType = dataType;
      _config = config;

      _con = _bbDatabase.getConnectionManager().getConnection();
      prepareSelectSQL(_con);
      prepareUpdateSQL(_con);
    }

    /**
     * Runs each select once, reading column 1 as an id of _dataType and the two text columns by
     * name. A select that fails is logged and skipped. Every select is closed after use, so a
     * second call would find them closed.
     */
    public List<Result> loadFeedbackAndNotes() throws Exception
    {
      List<FeedBackAndNotesJdbcHelper.Result> results = new ArrayList<FeedBackAndNotesJdbcHelper.Result>();
      for(PreparedStatement select : _selectStmtList)
      {
        try
        {
          _resultSet = select.executeQuery();

          while(_resultSet.next())
          {
            Id id = Bb5Util.unmarshallId(_resultSet, 1, _dataType, _pm.getContainer());
            String feedback = DbUtil.getString(_resultSet, _feedbackColumnName, null);
            String notes = DbUtil.getString(_resultSet, _notesColumnName, null);
            Result result = new Result(id, feedback, notes);
            results.add(result);
          }
        }
        catch(Exception e)
        {
          LogServiceFactory.getInstance().logError("Failed to load Feedback adn Notes for updating embedded links in VTBE.", e);
        }
        finally
        {
          DbUtil.close(select);
        }
      }

      return results;
    }

    /**
     * Parameters: 1 is the feedback, 2 the notes, 3 the pk1 of the row.
     */
    public void updateFeedbackAndNotes(Id id, String feedback, String notes) throws Exception
    {
      DbUtil.setNClob(_bbDatabase, _updateFeedbackAndNotes, 1, feedback);
      DbUtil.setNClob(_bbDatabase, _updateFeedbackAndNotes, 2, notes);
      Bb5Util.setId(_updateFeedbackAndNotes, 3, id);
      _updateFeedbackAndNotes.execute();
    }

    public void updateFeedback(Id id, String feedback) throws Exception
    {
      DbUtil.setNClob(_bbDatabase, _updateFeedback, 1, feedback);
      Bb5Util.setId(_updateFeedback, 2, id);
      _updateFeedback.execute();
    }

    public void updateNotes(Id id, String notes) throws Exception
    {
      DbUtil.setNClob(_bbDatabase, _updateNotes, 1, notes);
      Bb5Util.setId(_updateNotes, 2, id);
      _updateNotes.execute();
    }

    public void prepareSelectSQL(Connection con) throws Exception
    {
      // Delegates to the outer operator's prepareStatement, passing the mapped target ids along
      // with the select.
      _selectStmtList = GradebookCloneOperator.this.prepareStatement(getSelectSQL(), _idMap.values(), _dataType, con, _config);
    }

    /**
     * The three statements differ only in which columns they set. All are keyed by pk1 and share
     * the connection used by the selects.
     */
    public void prepareUpdateSQL(Connection con) throws SQLException
    {
      _updateFeedbackAndNotes = con.prepareStatement("update " + _tableName + " set " + _feedbackColumnName + " = ?, " + _notesColumnName + " =? where pk1 = ?");
      _updateFeedback = con.prepareStatement("update " + _tableName + " set " + _feedbackColumnName + "= ? " + "where pk1 = ?");
      _updateNotes = con.prepareStatement("update " + _tableName + " set " + _notesColumnName + "= ? " + "where pk1 = ?");
    }

    /**
     * Closes the three update statements and returns the connection. The selects were already
     * closed by loadFeedbackAndNotes when it ran.
     */
    public void close()
    {
      DbUtil.close(_updateFeedbackAndNotes);
      DbUtil.close(_updateFeedback);
      DbUtil.close(_updateNotes);
      _bbDatabase.getConnectionManager().releaseConnection(_con);
    }

    public void closeResultSet()
    {
      DbUtil.close(_resultSet);
    }

    /**
     * pk1 comes first because loadFeedbackAndNotes reads the id from column 1.
     */
    private String getSelectSQL()
    {
      return "select pk1, " + _feedbackColumnName + ", " + _notesColumnName + " from " + _tableName;
    }
  }
}
