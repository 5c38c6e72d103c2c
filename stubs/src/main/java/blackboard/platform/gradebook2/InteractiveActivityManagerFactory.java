// Stand-in for the host platform's interactive activity manager: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.Id;

/** Plain: no activity definitions are kept. */
public class InteractiveActivityManagerFactory
{
    private static final InteractiveActivityManagerFactory INSTANCE = new InteractiveActivityManagerFactory();

    public static InteractiveActivityManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public void copyDefinitions(Id sourceItemId, Id targetItemId)
    {
    }
}
