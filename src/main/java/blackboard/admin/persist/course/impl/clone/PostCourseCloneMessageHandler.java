/*
 * Carries post-copy events through the "bb-post-course-clone" message queue. submit packs the
 * source and target course ids as external strings, together with the serialized CloneConfig, into
 * one message. onMessage rebuilds those three values and calls courseCloned on each listener
 * registered under the post-clone course event extension point.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseEventListener;
import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.extension.service.ExtensionRegistryFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.messagequeue.AbstractMessageQueueHandler;
import blackboard.platform.messagequeue.MessageQueueMessage;
import blackboard.util.ObjectSerializer;

import java.util.Collection;

public class PostCourseCloneMessageHandler extends AbstractMessageQueueHandler
{
  private static final String SOURCE_ARG = "source.id";
  private static final String TARGET_ARG = "target.id";
  private static final String CONFIG_ARG = "clone.config";

  public PostCourseCloneMessageHandler()
  {
    super("bb-post-course-clone", true);
  }

  /**
   * Can be called from any copy path without a handler instance; a fresh handler is built only to
   * reach its queue.
   */
  public static void submit(Id srcCourseId, Id tgtCourseId, CloneConfig cfg)
  {
    try
    {
      MessageQueueMessage msg = new MessageQueueMessage();
      msg.set(SOURCE_ARG, srcCourseId.toExternalString());
      msg.set(TARGET_ARG, tgtCourseId.toExternalString());
      // The config travels as a serialized string, so CloneConfig must be serializable by
      // ObjectSerializer for submit to succeed.
      msg.set(CONFIG_ARG, ObjectSerializer.serializeObject(cfg));

      PostCourseCloneMessageHandler mh = new PostCourseCloneMessageHandler();
      mh.getMessageQueue().sendMessage(msg);
    }
    catch (Exception e)
    {
      String errMsg = String.format("Failed to submit event for srcCourse=%s, tgtCourse=%s", srcCourseId.toExternalString(), tgtCourseId.toExternalString());      
      // Submit failures are logged without the exception and not rethrown, so the caller's copy is
      // not interrupted.
      LogServiceFactory.getInstance().logError(errMsg);
    }
  }

  public void onMessage(MessageQueueMessage message) throws Exception
  {
    Id sourceId = Id.generateId(Course.DATA_TYPE, (String) message.get(SOURCE_ARG));
    Id targetId = Id.generateId(Course.DATA_TYPE, (String) message.get(TARGET_ARG));
    // The keys read here must match the ones written in submit.
    CloneConfig config = (CloneConfig) ObjectSerializer.deSerializeObject((String) message.get(CONFIG_ARG));

    Collection<CourseEventListener> listeners = ExtensionRegistryFactory.getInstance().getExtensions("blackboard.cmsadmin.postCloneCourseEventListener");
    for (CourseEventListener listener : listeners)
    {
      // Each listener gets its own try, so an exception from one listener is logged and the
      // remaining listeners still run.
      try
      {
        listener.courseCloned(sourceId, targetId, config);
      }
      catch (Exception e)
      {
        LogServiceFactory.getInstance().logError("Error processing event handler: " + listener.getClass().getName(), e);
      }
    }
  }



}
