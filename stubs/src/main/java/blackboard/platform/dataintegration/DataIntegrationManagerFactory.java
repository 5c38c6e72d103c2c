// Stand-in for the host platform's data integration manager: only the members that blackboard.admin calls.
package blackboard.platform.dataintegration;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/** Plain: no data integrations are kept. */
public class DataIntegrationManagerFactory
{
    private static final DataIntegrationManagerFactory INSTANCE = new DataIntegrationManagerFactory();

    public static DataIntegrationManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public DataIntegration loadById(Id id) throws KeyNotFoundException, PersistenceException
    {
        throw new KeyNotFoundException("No data integration " + id);
    }
}
