/*
 * Deletes the target course's navigation applications, TOC entries and navigation items, but only
 * when the config's reconcile flag is set, then reports the RECONCILIATION stage with its elapsed
 * time. The private no-argument overload binds the target course and delegates to the protected
 * static overload, which works for any course passed in. Directory names pass through unchanged,
 * and the content and embedded-id steps do nothing.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.course.Course;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.navigation.CourseNavigationApplicationDbPersister;
import blackboard.persist.navigation.CourseNavigationItemDbPersister;
import blackboard.persist.navigation.CourseTocDbPersister;

public class ReconciliationCloneOperator extends CloneOperator
{
  public ReconciliationCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();

    // Without the flag, nothing is deleted and no callback fires.
    if(!_cfg.getReconcileFlag())
      return;

    removeAllPointsOfReconciliation();

    doCallbackSegment(CloneCallback.Stage.RECONCILIATION, ConfigurationManager
      .getGlobalLocaleExceptionMessage("clone.reconciliation"), (System.currentTimeMillis() - lStart));
  }

  @Override
  public String getDirectoryTranslation(String dir)
  {
    return dir;
  }

  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
  }

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }

  private void removeAllPointsOfReconciliation() throws Exception
  {
    // The target course is used, never the source, so only the clone's navigation data is removed.
    Course course = _tgtSite;
    removeAllPointsOfReconciliation(course);
  }

  /**
   * Deletes run in order by course id: applications, then TOC entries, then navigation items; if
   * one throws, the deletes after it do not run.
   */
  protected static void removeAllPointsOfReconciliation(Course course) throws PersistenceException, KeyNotFoundException
  {
    // delete Course Navigation Applications
    CourseNavigationApplicationDbPersister navAppPersister = (CourseNavigationApplicationDbPersister) CourseNavigationApplicationDbPersister.Default
        .getInstance();
    navAppPersister.deleteByCourseId(course.getId());

    // delete Course TOC Entries
    CourseTocDbPersister tocPersister = (CourseTocDbPersister) CourseTocDbPersister.Default.getInstance();
    tocPersister.deleteByCourseId(course.getId());

    // delete Course Navigation Items
    CourseNavigationItemDbPersister navItemPersister = (CourseNavigationItemDbPersister) CourseNavigationItemDbPersister.Default.getInstance();
    navItemPersister.deleteByCourseId(course.getId());
  }
}
