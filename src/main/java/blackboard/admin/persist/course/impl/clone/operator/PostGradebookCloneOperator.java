/*
 * When a clone includes GRADEBOOK, asks the gradable item manager, without a security check, to
 * transfer ownership if unlinked for the target course. Every other step is empty.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.platform.gradebook2.GradebookManagerFactory;

public class PostGradebookCloneOperator extends CloneOperator {
  public PostGradebookCloneOperator(AdminCourseCloneOperator parentOperator) {
    super(parentOperator);
  }

  /*
   * (non-Javadoc)
   *
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doContentDirectoryTranslation()
   */
  @Override
  public void doContentDirectoryTranslation() throws Exception {
    if (!_cfg.isAreaIncluded(CloneConfig.Area.GRADEBOOK)) {
      return;
    }

    // This runs in the content-directory step rather than the database step, which is left empty.
    GradebookManagerFactory.getGradableItemManagerWithoutSecurityCheck()
        .transferOwnershipIfUnlinked(_tgtSite.getId());
  }

  @Override
  public void doDatabaseTranslation() throws Exception {
  }

  @Override
  public String getDirectoryTranslation(String dir) {
    // Returns null rather than the input, unlike the operators that pass dir through unchanged.
    return null;
  }

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception {
  }
}
