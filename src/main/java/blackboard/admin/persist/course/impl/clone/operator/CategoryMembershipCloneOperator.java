/*
 * Copies a course's category memberships during a clone by running two stored procedures and then
 * reporting the stage's elapsed time through the callback. The directory step returns paths
 * unchanged, and the content-directory and embedded-id steps do nothing.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;

/**
 * Helper class to handle the details of "cloning" institutional hierarchy and
 * category membership.
 */
public class CategoryMembershipCloneOperator extends CloneOperator
{
  public CategoryMembershipCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /**
   * community_crse_categories_cp and gateway_course_categories_cp
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    // The timer starts before the area check, but an excluded area returns before any callback, so
    // no segment is reported for this stage.
    long lStart = System.currentTimeMillis();

    if (!_cfg.isAreaIncluded(CloneConfig.Area.CATEGORY_MEMBERSHIP))
      return;

    // Both procedures get the same transaction-count limit from the config and run in this fixed
    // order. An exception from the first one skips the second and the callback.
    executeCloneProcedure("community_crse_categories_cp",
        _cfg.getMaximumTransactionCount());

    executeCloneProcedure("gateway_course_categories_cp",
        _cfg.getMaximumTransactionCount());

    // The elapsed milliseconds cover both procedure calls.
    doCallbackSegment(CloneCallback.Stage.CATEGORY_MEMBERSHIP,
        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.categorymembership"),
        System.currentTimeMillis() - lStart);
  }

  /**
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#getDirectoryTranslation(java.lang.String)
   */
  @Override
  public String getDirectoryTranslation(String dir)
  {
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
