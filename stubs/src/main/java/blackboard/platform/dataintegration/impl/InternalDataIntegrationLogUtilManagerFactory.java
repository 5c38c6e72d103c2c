// Stand-in for the host platform's data integration log helper: only the members that blackboard.admin calls.
package blackboard.platform.dataintegration.impl;

import blackboard.platform.log.Log;

/** Plain: logs carry no data set uid. */
public class InternalDataIntegrationLogUtilManagerFactory
{
    private static final InternalDataIntegrationLogUtilManagerFactory INSTANCE = new InternalDataIntegrationLogUtilManagerFactory();

    public static InternalDataIntegrationLogUtilManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public void setLoggerDataSetUid(Log log, String dataSetUid)
    {
    }
}
