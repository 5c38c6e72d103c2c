// Stand-in for the host platform's proxy tool manager: only the members that blackboard.admin calls.
package blackboard.platform.proxytool;

import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.proxytool.dao.ProxyTool;

/** Plain: a tool is an empty record. */
public class ProxyToolManagerFactory
{
    private static final ProxyToolManagerFactory INSTANCE = new ProxyToolManagerFactory();

    public static ProxyToolManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public ProxyTool loadToolById(Id id) throws PersistenceException
    {
        return new ProxyTool();
    }
}
