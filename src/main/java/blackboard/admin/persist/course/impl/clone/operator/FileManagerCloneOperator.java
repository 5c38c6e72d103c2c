package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;

/**
 * Clone operator for file manager content; no translation is performed.
 */
public class FileManagerCloneOperator extends CloneOperator
{
  /**
   * This operator performs no database or directory translation. File links pass through
   * unchanged.
   */
  public FileManagerCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  @Override
  public void doDatabaseTranslation() throws Exception
  {
  }

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }

  @Override
  public String getDirectoryTranslation(String dir)
  {
    // File links do not need to be resolved in xid links
    return dir;
  }

  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
  }
}
