// Stand-in for the host platform's data source cache: only the members that blackboard.admin calls. Nothing is cached.
package blackboard.persist.datasource.impl;

import blackboard.data.datasource.BbDataSource;

public class DataSourceCache
{
    private static final DataSourceCache INSTANCE = new DataSourceCache();

    public static DataSourceCache getInstance()
    {
        return INSTANCE;
    }

    public void putDataSourceInCache(BbDataSource dataSource)
    {
    }
}
