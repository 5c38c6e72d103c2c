/*
 * Deprecated queued operation that forwards a copy's post-event to PostCourseCloneMessageHandler.
 * execute deserializes the task's argument string into a map and rebuilds the course ids and
 * CloneConfig. It passes them to submit and always returns the same "copy|" result key. Tasks of
 * this type are marked complete and flagged for immediate deletion.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.queue.BaseQueuedOperation;
import blackboard.platform.queue.data.QueueTask;
import blackboard.util.BundleUtil;
import blackboard.util.ObjectSerializer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Nautilus message queue handlers will handle all events.
 */
@Deprecated
public class PostCourseCloneOperation extends BaseQueuedOperation
{
  private static final String SOURCE_ARG = "source.id";
  private static final String TARGET_ARG = "target.id";
  private static final String CONFIG_ARG = "clone.config";
  private static final String TYPE_CODE = "P";

  public PostCourseCloneOperation()
  {
    // The clone operations are temporary so delete them immediately after processing.
    _status = QueueTask.Status.COMPLETE;
  }

  public String getTypeCode()
  {
    return TYPE_CODE;
  }

  public String getDisplayName()
  {
    return BundleUtil.getMessage("platform", "platform.queuetask.type.cc-post-event");
  }

  public String execute()
  {
    // This key is returned unchanged even when forwarding fails, because the catch below only
    // logs.
    String results = "copy.msg.post.operation.successful";

    try
    {
      Map<String, ?> argMap = getArguments(_task.getArguments());
      Id sourceId = Id.generateId(Course.DATA_TYPE, (String)argMap.get(SOURCE_ARG));
      Id targetId = Id.generateId(Course.DATA_TYPE, (String)argMap.get(TARGET_ARG));
      // Unlike the message queue path, the config sits in the argument map as an object rather
      // than as its own serialized string.
      CloneConfig config = (CloneConfig)argMap.get(CONFIG_ARG);

      PostCourseCloneMessageHandler.submit(sourceId, targetId, config);
    }
    catch (Exception e)
    {
      // Only the task is logged, not the exception, and execute still returns the success key.
      LogServiceFactory.getInstance().logError("An error occurred during event processing " + _task);
    }

    return "copy|" + results;
  }

  @SuppressWarnings("unchecked")
  private Map<String, ?> getArguments(String args)
  {
    Map<String, ?> argMap = null;
    try
    {
      argMap = (Map<String, Serializable>)ObjectSerializer.deSerializeObject(args);
    }
    catch (Exception e)
    {
      // An unreadable argument string yields an empty map instead of an exception, so execute goes
      // on with null lookups.
      argMap = new HashMap<String, Serializable>();
    }
    return argMap;
  }

  public boolean isDeleteTaskImmediately()
  {
    return true;
  }
}
