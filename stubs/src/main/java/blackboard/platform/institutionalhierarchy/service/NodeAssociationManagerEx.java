// Stand-in for the host platform's hierarchy node associations: only the members that blackboard.admin calls.
package blackboard.platform.institutionalhierarchy.service;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.util.List;

/** Plain: no associations are kept. */
public class NodeAssociationManagerEx
{
    public void associateToNodes(Id objectId, ObjectType type, List<Id> nodeIds) throws PersistenceException
    {
    }

    public void updatePrimaryNode(Id objectId, ObjectType type, Id nodeId) throws PersistenceException
    {
    }
}
