// Stand-in for the host platform's notification toolbox: only the members that blackboard.admin calls.
package blackboard.platform.nautilus.service.impl;

import blackboard.platform.log.LogServiceFactory;

public class NautilusToolbox
{
    public static void logError(String message, Throwable t)
    {
        LogServiceFactory.getInstance().logError(message, t);
    }
}
