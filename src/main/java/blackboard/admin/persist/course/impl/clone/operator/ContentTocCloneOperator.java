/*
 * Copies the links between course table-of-contents entries and content during a clone. It runs
 * course_toc_content_cp when the content area is included, then reports the stage time. The
 * directory, content-directory and embedded-id steps do no work.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;

/**
 * Helper class to handle the details of "cloning" the relationship between
 * content and folders.
 */
public class ContentTocCloneOperator extends CloneOperator
{
  public ContentTocCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /**
   * course_toc_content_cp
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();

    // This is gated on the content area rather than a separate table-of-contents area, so
    // course_toc_content_cp runs whenever content is cloned.
    if (!_cfg.isAreaIncluded(CloneConfig.Area.CONTENT))
      return;

    executeCloneProcedure("course_toc_content_cp",
        _cfg.getMaximumTransactionCount());

    // This is reported under the CONTENT_TOC stage. Nothing is reported when the content area is
    // excluded.
    doCallbackSegment(CloneCallback.Stage.CONTENT_TOC,
        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.contenttoc"),
        System.currentTimeMillis() - lStart);
  }

  /**
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#getDirectoryTranslation(java.lang.String)
   */
  @Override
  public String getDirectoryTranslation(String dir)
  {
    // Paths pass through unchanged.
    return dir;
  }

  /**
   * Nothing to do.
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doContentDirectoryTranslation()
   */
  @Override
  public void doContentDirectoryTranslation() throws Exception
  {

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
