/*
 * Runs as a queued task after a course is created: it turns the task's arguments into a course Id,
 * confirms the course loads, then calls courseCreated on each listener registered at the
 * post-create extension point. It returns a message key prefixed with "copy|" and sets _status to
 * COMPLETE, or to COMPLETE_ERRORS when the course is missing or an unexpected error occurs.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.persist.course.CourseEventListener;
import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.platform.extension.service.ExtensionRegistryFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.queue.BaseQueuedOperation;
import blackboard.platform.queue.data.QueueTask;
import blackboard.util.BundleUtil;
import blackboard.util.ExceptionUtil;
import blackboard.util.StringUtil;

import java.util.Collection;

public class PostCourseCreateOperation extends BaseQueuedOperation
{
  /*
   * Do not send email notification on completion or errors
   */
  @Override
  public boolean isEmailEnabled()
  {
    return false;
  }

  /*
   * Queue task type code
   */
  @Override
  public String getTypeCode()
  {
    return "N";
  }

  /*
   * User friendly name for the queue task type
   */
  @Override
  public String getDisplayName()
  {
    return BundleUtil.getMessage("platform", "platform.queuetask.type.course-create");
  }

  @Override
  public String execute()
  {
    String results = "create.msg.post.operation.successful";

    try
    {
      // The Id is built before the emptiness check, so an empty argument only logs a warning; the
      // load below then decides whether the task fails.
      Id courseId = Id.generateId(Course.DATA_TYPE, _task.getArguments());
      if (StringUtil.isEmpty(_task.getArguments()))
      {
        // The new exception is never thrown; it only gives the warning a stack trace.
        LogServiceFactory.getInstance().logWarning("Course id was empty: " + courseId, new InstantiationException());
      }

      try
      {
        // ensure the course exists before notifying listeners
        CourseDbLoader.Default.getInstance().loadById(courseId);

        Collection<CourseEventListener> listeners =
                    ExtensionRegistryFactory.getInstance().getExtensions("blackboard.cmsadmin.postCreateCourseEventListener");
        // Each listener gets its own try block, so one failing listener does not stop the rest; a
        // failure changes the result key to error but status still ends COMPLETE.
        for(CourseEventListener listener : listeners)
          try
          {
            listener.courseCreated(courseId);
          }
          catch(Throwable t)
          {
            // ThreadDeath is checked before logging so it is not swallowed like an ordinary
            // listener error.
            ExceptionUtil.checkForThreadDeath(t);

            LogServiceFactory.getInstance().logError("Error processing event handler", t);
            results = "create.msg.post.operation.error";
          }

        // Event handling completed
        _status = QueueTask.Status.COMPLETE;
      }
      catch(KeyNotFoundException knfe) {
        // A missing course skips all listeners and ends the task with COMPLETE_ERRORS.
        LogServiceFactory.getInstance().logError(String.format("Course not found: %s", courseId));
        _status = QueueTask.Status.COMPLETE_ERRORS;
        results = "create.msg.post.operation.error";
      }
    }
    catch(Throwable e)
    {
      ExceptionUtil.checkForThreadDeath(e);

      LogServiceFactory.getInstance().logError("An error occurred during event processing " + _task);

      // An unexpected failure reports the error message.
      _status = QueueTask.Status.COMPLETE_ERRORS;
      results = "create.msg.post.operation.error";
    }

    // The result is always the "copy|" prefix followed by a message key, for example
    // "copy|create.msg.post.operation.error" when any step failed.
    return "copy|" + results;
  }
}
