/*
 * Reuses the blog clone operator for journals, overriding only the journal flag and the clone area
 * it checks.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;

/**
 * Journal clone operator.
 * 
 */
public class JournalCloneOperator extends BlogCloneOperator
{
  public JournalCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  protected boolean isJournal()
  {
    // Tells the blog logic that it is handling journal entries.
    return true;
  }
  
  protected CloneConfig.Area getArea()
  {
    return CloneConfig.Area.JOURNAL;
  }
}
