// Stand-in for the host platform's hierarchy manager factory: only the members that blackboard.admin calls.
package blackboard.platform.institutionalhierarchy.service;

public class NodeManagerExFactory
{
    private static final NodeAssociationManagerEx ASSOCIATIONS = new NodeAssociationManagerEx();

    public static NodeAssociationManagerEx getAssociationManagerEx()
    {
        return ASSOCIATIONS;
    }
}
