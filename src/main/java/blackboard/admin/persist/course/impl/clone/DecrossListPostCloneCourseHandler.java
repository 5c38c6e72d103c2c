/*
 * Course event listener that runs the course-course manager's post-clone step on the source and
 * target courses after a copy made for de-cross-listing; course creation is ignored.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseEventListener;
import blackboard.data.course.CourseCourseManager;
import blackboard.data.course.CourseCourseManagerFactory;
import blackboard.persist.Id;
import blackboard.platform.nautilus.service.impl.NautilusToolbox;

/**
 * 
 * DecrossListPostCloneCourseHandler
 * 
 * Handles post clone operations for de-cross list.
 * 
 */
public class DecrossListPostCloneCourseHandler implements CourseEventListener
{
  @Override
  public void courseCreated(Id courseId)
  {
    // Nothing to do on course created
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void courseCloned(Id sourceCourseId, Id targetCourseId, CloneConfig config) throws Exception
  {
    try
    {
      // Copies not made for de-cross-listing are left alone here; NautilusPostCloneCourseHandler
      // acts only on those.
      if (config.isCloneForDecrossList())
      {
        CourseCourseManager ccm = CourseCourseManagerFactory.getInstance();
        ccm.postCloneForDecrossList(sourceCourseId, targetCourseId);
      }
    }
    catch(Exception e)
    {
      NautilusToolbox.logError("Exception in handling post clone operations for de-cross listing in DecrossListPostCloneCourseHandler for master course: " + sourceCourseId.toExternalString() + " and target course " + targetCourseId.toExternalString(), e);
      // The exception is logged with both course ids and then rethrown.
      // PostCourseCloneMessageHandler catches it, logs it and goes on to the next listener.
      throw e;
    }
  }

}
