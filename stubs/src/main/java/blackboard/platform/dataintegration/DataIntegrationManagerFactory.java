// Stand-in for the host platform's data integration manager: only the members that blackboard.admin calls.
package blackboard.platform.dataintegration;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/** Plain: the stand-in keeps no integration records; every id names a data integration. */
public class DataIntegrationManagerFactory
{
    private static final DataIntegrationManagerFactory INSTANCE = new DataIntegrationManagerFactory();

    public static DataIntegrationManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public DataIntegration loadById(Id id) throws KeyNotFoundException, PersistenceException
    {
        return new DataIntegration(id);
    }
}
