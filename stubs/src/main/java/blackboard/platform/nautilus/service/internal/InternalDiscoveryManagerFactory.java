// Stand-in for the host platform's discovery notification factory: only the members that blackboard.admin calls.
package blackboard.platform.nautilus.service.internal;

public class InternalDiscoveryManagerFactory
{
    private static final InternalDiscoveryManager INSTANCE = new InternalDiscoveryManager();

    public static InternalDiscoveryManager getInstance()
    {
        return INSTANCE;
    }
}
