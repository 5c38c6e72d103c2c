// Stand-in for the host platform's virtual installation manager: only the members that blackboard.admin calls.
package blackboard.platform.vxi.service;

import blackboard.platform.vxi.data.VirtualHost;
import blackboard.platform.vxi.data.VirtualInstallation;

import java.util.Collections;
import java.util.List;

/** The stand-in has one installation on one host. */
public class VirtualInstallationManager
{
    private final VirtualHost _host = new VirtualHost();
    private final VirtualInstallation _installation = new VirtualInstallation();

    public VirtualHost getVirtualHost(String hostName)
    {
        return _host;
    }

    public List<VirtualInstallation> getAllVirtualInstallations()
    {
        return Collections.singletonList(_installation);
    }
}
