/*
 * Moves the target course's tab page-banner directories to names translated through the TAB id
 * map, but only when the clone includes Area.ALL. doContentDirectoryTranslation builds the path
 * course root, then pagebanner, then the Tab data type name, and passes it to the overridden
 * doDirectoryPathTranslation. That method lists the directory and moves each listed directory that
 * exists in the target to its mapped path. The database and embedded-id steps do nothing.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CourseContentCopyUtil;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.data.course.Course;
import blackboard.data.navigation.Tab;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;
import blackboard.util.FileUtil;

import java.io.File;
import java.util.Map;

public class PageBannerCloneOperator extends CloneOperator
{
  public PageBannerCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {

  }

  @Override
  public String getDirectoryTranslation(String dir)
  {
    return dir;
  }

  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    if(!_cfg.isAreaIncluded(CloneConfig.Area.ALL))
      return;

    File tgtPath = ((CourseFileManager) FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());
    tgtPath = new File(tgtPath, "pagebanner");
    tgtPath = new File(tgtPath, Tab.DATA_TYPE.toString());
    doDirectoryPathTranslation(tgtPath.getAbsolutePath());
  }

  /**
   * Moves the directories from the directory path provided
   * @param strDirectory
   * @throws Exception
   *
   */
  @Override
  protected void doDirectoryPathTranslation(String strDirectory) throws Exception
  {
    // resolveTextBasedMapping uses this TAB map to rewrite the ids found in each directory path
    // into its destination path.
    Map<String, String> tabMap = getDbBasedIdMap("TAB");
    File sourceDir = new File(strDirectory);
    String[] fileListing = FileUtil.getDirectoryListing(sourceDir);

    // A missing or empty banner directory leaves nothing to move.
    if (fileListing == null || fileListing.length == 0)
      return;

    for (int i = 0 ; i < fileListing.length ; i++) {
      // Listed entries that do not exist in the target are skipped.
      if (!existsInTarget(fileListing[i]))
        continue;

      File dir = new File(fileListing[i]);

      // Plain files in the listing stay where they are; only directories are moved.
      if (dir.isDirectory())
      {
          // Translate course mapped folder name with the source (directory) path.
          String strDestinationDir = CourseContentCopyUtil.resolveTextBasedMapping(tabMap, dir.getPath());
          FileUtil.moveDirectory(dir, new File(strDestinationDir));
      }
    }
  }

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }

}
