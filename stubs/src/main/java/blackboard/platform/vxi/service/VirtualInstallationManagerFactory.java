// Stand-in for the host platform's virtual installation manager factory: only the members that blackboard.admin calls.
package blackboard.platform.vxi.service;

public class VirtualInstallationManagerFactory
{
    private static final VirtualInstallationManager INSTANCE = new VirtualInstallationManager();

    public static VirtualInstallationManager getInstance()
    {
        return INSTANCE;
    }
}
