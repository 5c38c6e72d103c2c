package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSFileCopyHandler;
import blackboard.admin.cxutil.CSFileCopyHandlerFactory;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.platform.contentsystem.service.ContentSystemServiceExFactory;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.StringUtil;

import java.util.Map;

/**
 * Helper class to handle the details of "cloning" content system data.
 */
public class CourseFilesCloneOperator extends CloneOperator
{
  public CourseFilesCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }
  /**
   * Nothing to do.
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {

  }

  /**
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#getDirectoryTranslation(java.lang.String)
   */
  @Override
  public String getDirectoryTranslation(String dir)
  {
    // This operator translates no directory names and always returns null.
    return null;
  }

  /**
   * Copies the course files into the target course's content system folder.
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doContentDirectoryTranslation()
   */
  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    try
    {
      // The XYTHOS_DATAVALUES map is passed to the folder setup and to the file copy.
      Map<String, String> idMap = getDbBasedIdMap("XYTHOS_DATAVALUES");
      // Nothing is done unless some content system items are to be copied.
      if (_cfg.shouldCopyAnyCSItems())
      {
        CSFileCopyHandler csFileHandler = CSFileCopyHandlerFactory.getInstance();

        // Initialize the course files folder even when not all course files are copied
        initCourseFilesFolder(_cfg, csFileHandler, idMap);

        // The full copy runs only after initCourseFilesFolder has set csDir and srcHomeDir, so
        // that order must be kept.
        if (_cfg.shouldCopyAllCSItems())
        {
          String homeDir = _cfg.getSrcHomeDir();
          String csDir = _cfg.getCsDir();
          csFileHandler.copyCourseFiles(homeDir, csDir, idMap, _tgtSite, _srcSite, _cfg);
        }
      }
    }
    catch (Exception e)
    {
      // Copy failures are logged and swallowed, so the clone continues without the course files.
      LogServiceFactory.getInstance().logError("Failed to copy course files", e);
    }
  }

  /**
   * Create the course files folder in preparation to copy over the content. This is called even if not all
   * course files are to be copied.
   *
   * This also sets the srcHomeDir to be used for reference lookup.
   *
   * @param config The CloneConfig
   * @param handler The CSFileCopyHandler implementation
   * @param idMap The map of source to target ids
   */
  private void initCourseFilesFolder(CloneConfig config, CSFileCopyHandler handler, Map<String, String> idMap)
    throws FileSystemException
  {
    CloneConfig.CopyType copyType = config.getCopyType();

    CSFileCopyHandler.Operation operation;
    // Only an exact course copy uses CopyExact. Every other copy type uses Copy.
    if (copyType==CloneConfig.CopyType.COPY_EXACT_COURSE)
    {
      operation = CSFileCopyHandler.Operation.CopyExact;
    }
    else
    {
      operation = CSFileCopyHandler.Operation.Copy;
    }

    // A previously verified directory name is reset to the cs dir as seen on source
    if (config.getCsDirVerified())
    {
      config.resetCsDir();
    }

    // Create the directory on the target with proper ACL and link it to the target course
    String csDir = handler.getCSDir(config.getRawCsDir(), _tgtSite, operation, idMap, !config.getCsDirVerified());
    config.setCsDir(csDir);
    // The directory is marked verified so that a later call resets it to the source directory
    // first.
    config.setCsDirVerified(true);
    
    // Update the ACLs of the folder.
    if (StringUtil.notEmpty(csDir))
    {
      handler.updateACL(config.getCsDir(), _tgtSite.getCourseId(), _tgtSite.isOrganization());
    }
    
    // Now that the CS Directory has been initialized, we can set the srcHomeDir to be used for reference lookups in all files.
    config.setSrcHomeDir(ContentSystemServiceExFactory.getInstance().getNavigationManager().getHomeDirectory(_srcSite));
  }

  /**
   * CS(Content System) does not have embedded content
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doEmbeddedDatabaseIdTranslation()
   */
  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
    // Nothing to do
  }


}
