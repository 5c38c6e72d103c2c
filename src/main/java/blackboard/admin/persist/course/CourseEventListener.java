package blackboard.admin.persist.course;

import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

/**
 * <b>Extension Point:</b> blackboard.cmsadmin.postCreateCourseEventListener, blackboard.cmsadmin.postCloneCourseEventListener.
 * <p>
 * The {@link CourseEventListener} is an extendable listener for course create and clone events.
 * Implementations are registered with the corresponding extension point.
 * </p>
 */
@PublicAPI
public interface CourseEventListener
{
  /**
   * Extension point names under which listeners are registered; renaming either string detaches
   * every listener already registered under the old name.
   */
  String POST_CLONE_EXTENSION_POINT = "blackboard.cmsadmin.postCloneCourseEventListener";
  String POST_CREATE_EXTENSION_POINT = "blackboard.cmsadmin.postCreateCourseEventListener";

  /**
   * The courseCreated event is called after a course create operation.
   * 
   * @param courseID The {@link Id} of the created course
   */
  void courseCreated(Id courseID);

  /**
   * The courseCloned event is called after a course clone operation.
   * 
   * @param sourceID The {@link Id} of the source course in the clone operation
   * @param targetID The {@link Id} of the newly-created target course of the clone operation
   * @param config The configuration of the clone operation
   */
  void courseCloned(Id sourceID, Id targetID, CloneConfig config) throws Exception;
}
