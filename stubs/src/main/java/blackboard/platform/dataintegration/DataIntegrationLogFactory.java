// Stand-in for the host platform's data integration logs: only the members that blackboard.admin calls.
package blackboard.platform.dataintegration;

import blackboard.platform.log.Log;
import blackboard.platform.log.LogServiceFactory;

/** Plain: every data integration logs to the default log, and nothing is aggregated. */
public class DataIntegrationLogFactory
{
    public static Log getSystemInstance()
    {
        return LogServiceFactory.getInstance().getDefaultLog();
    }

    public static Log getInstanceByDataIntegration(DataIntegration dataIntegration)
    {
        return LogServiceFactory.getInstance().getDefaultLog();
    }

    public static void startAggregating(DataIntegration dataIntegration)
    {
    }

    public static void finishAggregating(DataIntegration dataIntegration, boolean flush)
    {
    }
}
