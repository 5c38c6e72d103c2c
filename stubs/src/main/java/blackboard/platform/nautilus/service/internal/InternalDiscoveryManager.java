// Stand-in for the host platform's discovery notifications: only the members that blackboard.admin calls.
package blackboard.platform.nautilus.service.internal;

import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.nautilus.internal.NautilusBlitzConfig;

/** Plain: a notification is written to the log, not sent. */
public class InternalDiscoveryManager
{
    public enum BlitzDataType
    {
        CONTENT, CONTENT_AND_ENROLLMENT;

        public String getName()
        {
            return name();
        }
    }

    public void initiateNotificationBlitz(NautilusBlitzConfig config)
    {
        LogServiceFactory.getInstance().logInfo("Discovery notification: " + config);
    }
}
