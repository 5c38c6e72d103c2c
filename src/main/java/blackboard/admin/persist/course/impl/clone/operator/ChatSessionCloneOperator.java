/*
 * Copies chat session records during a course clone. It runs a course-level stored procedure and,
 * when groups are included, a group-level one, then reports the elapsed time to the callback. The
 * directory and embedded-id steps do nothing.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;

/**
 * Helper class to handle the details of "cloning" chat sessions.
 */
public class ChatSessionCloneOperator extends CloneOperator
{
  public ChatSessionCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /**
   * course_collab_session_cp and group_collab_session_cp
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();

    // An excluded area returns before the callback, so the stage is not reported.
    if (!_cfg.isAreaIncluded(CloneConfig.Area.CHAT_SESSION))
      return;

    executeCloneProcedure("course_collab_session_cp",
        _cfg.getMaximumTransactionCount());

    // Group sessions are copied only when the group area is also included. The course procedure
    // runs first in either case.
    if (_cfg.isAreaIncluded(CloneConfig.Area.GROUP))
      executeCloneProcedure("group_collab_session_cp",
          _cfg.getMaximumTransactionCount());

    // The elapsed milliseconds cover one or two procedure calls, depending on the group setting.
    doCallbackSegment(CloneCallback.Stage.CHAT_SESSION,
        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.chat.session"),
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
