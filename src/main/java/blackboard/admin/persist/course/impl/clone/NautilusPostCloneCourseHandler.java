/*
 * Course event listener that starts a discovery notification blitz for the target course after
 * every copy that is not for de-cross-listing. The blitz covers content, or content and enrollment
 * when membership was copied. Failures are logged to the general log and through NautilusToolbox,
 * then rethrown.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseEventListener;
import blackboard.persist.Id;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.nautilus.internal.NautilusBlitzConfig;
import blackboard.platform.nautilus.service.impl.NautilusToolbox;
import blackboard.platform.nautilus.service.internal.InternalDiscoveryManager;
import blackboard.platform.nautilus.service.internal.InternalDiscoveryManagerFactory;

public class NautilusPostCloneCourseHandler implements CourseEventListener
{

  @Override
  public void courseCreated(Id courseId)
  {
    // Nothing to do on course created
  }

  @Override
  public void courseCloned(Id sourceCourseId, Id targetCourseId, CloneConfig config) throws Exception
  {
    try
    {
      // De-cross-list copies are skipped; DecrossListPostCloneCourseHandler handles that case.
      if (false == config.isCloneForDecrossList())
      {
        // Call Nautilus notification blitz to ensure that external discovery services notified of content additions/modifications.
        InternalDiscoveryManager.BlitzDataType dataType = InternalDiscoveryManager.BlitzDataType.CONTENT;
        
        // Either membership area widens the blitz, so a copy that included MEMBERSHIP_EXACT also
        // reports enrollment changes.
        if (config.isAreaIncluded(CloneConfig.Area.MEMBERSHIP) || config.isAreaIncluded(CloneConfig.Area.MEMBERSHIP_EXACT))
          dataType = InternalDiscoveryManager.BlitzDataType.CONTENT_AND_ENROLLMENT;

        // The blitz is keyed by the target course's external id, with the host and source names
        // carried over from the clone config.
        NautilusBlitzConfig blitzConfig = new NautilusBlitzConfig(targetCourseId.toExternalString(), dataType.getName(), config.getHostName(), config.getSourceName());
        InternalDiscoveryManagerFactory.getInstance().initiateNotificationBlitz(blitzConfig);       
      }      
    }
    catch (Exception e)
    {
      String message = "Exception in handling Course/Snapshot Copy Notifications in NautilusPostCourseCloneHandler for course: " + targetCourseId.toExternalString();
      LogServiceFactory.getInstance().logError(message, e);
      
      // Also log error through NautilusToolbox in order to pick up Nautilus relevant context.
      NautilusToolbox.logError(message, e);
            
      // Rethrowing lets the caller record the failure as well; PostCourseCloneMessageHandler logs
      // it per listener.
      throw e;
    }
  }

}
