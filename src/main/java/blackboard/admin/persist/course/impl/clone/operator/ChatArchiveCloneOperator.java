/*
 * Copies chat archive records and files during a course clone. doDatabaseTranslation runs up to
 * four stored procedures, chosen by the included areas. doContentDirectoryTranslation rewrites
 * paths under the target course's collab/archives directory. Both return early when the chat
 * archive area is excluded.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.course.Course;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;

import java.io.File;

/**
 * Helper class to handle the details of "cloning" chat archives.
 */
public class ChatArchiveCloneOperator extends CloneOperator
{
  public ChatArchiveCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /**
   * course_collab_archive_desc_cp, course_vc_archive_event_cp,
   * group_collab_archive_desc_cp, and group_vc_archive_event_cp
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();

    // Excluding chat archives skips every procedure and the callback, whatever the membership and
    // group settings are.
    if (!_cfg.isAreaIncluded(CloneConfig.Area.CHAT_ARCHIVE))
      return;

    executeCloneProcedure("course_collab_archive_desc_cp",
        _cfg.getMaximumTransactionCount());

    // The course-level event procedure runs only when memberships are also cloned.
    if (_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
      executeCloneProcedure("course_vc_archive_event_cp",
          _cfg.getMaximumTransactionCount());

    // The group procedures need the group area, and the group event procedure also needs
    // memberships. With groups included but no memberships, only group_collab_archive_desc_cp runs
    // here.
    if (_cfg.isAreaIncluded(CloneConfig.Area.GROUP))
    {
      executeCloneProcedure("group_collab_archive_desc_cp",
          _cfg.getMaximumTransactionCount());

      if (_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
        executeCloneProcedure("group_vc_archive_event_cp",
            _cfg.getMaximumTransactionCount());
    }

    // This is reached after one to four procedure calls, depending on the membership and group
    // settings.
    doCallbackSegment(CloneCallback.Stage.CHAT_ARCHIVE,
        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.chat.log"),
        System.currentTimeMillis() - lStart);
  }

  /**
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#getDirectoryTranslation(java.lang.String)
   */
  @Override
  public String getDirectoryTranslation(String dir)
  {
    // Delegates to the inherited two-argument form with the VC_ARCHIVE_EVENT key, instead of
    // returning dir unchanged as the other operators do.
    return getDirectoryTranslation(dir, "VC_ARCHIVE_EVENT");
  }

  /**
   * Translates the paths under the target course's chat archive directory.
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doContentDirectoryTranslation()
   */
  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    if (!_cfg.isAreaIncluded(CloneConfig.Area.CHAT_ARCHIVE))
      return;

    CourseFileManager cfm = (CourseFileManager) FileSystemServiceFactory
        .getInstance().getFileManager(Course.DATA_TYPE);
    File crseDir = cfm.getRootDirectory(_tgtSite.getCourseId());
    // For a target course root R, the directory becomes R/collab/archives, joined with the
    // platform's separator.
    crseDir = new File(crseDir, "collab" + File.separator + "archives");

    doDirectoryPathTranslation(crseDir.getAbsolutePath());
  }

  /**
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doEmbeddedDatabaseIdTranslation()
   */
  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
    // Nothing to do

  }
}
