// Stand-in for the host platform's virtual installation: only the members that blackboard.admin calls.
package blackboard.platform.vxi.data;

public class VirtualInstallation
{
}
