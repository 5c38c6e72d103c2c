/*
 * Hands out one DataSourceManagerImpl, created when this class initializes, so every getInstance
 * call returns that same manager.
 */
package blackboard.admin.persist.datasource;

import blackboard.admin.persist.datasource.impl.DataSourceManagerImpl;
import blackboard.platform.api.PublicAPI;

/**
 * Data source manager factory
 */
@PublicAPI
public class DataSourceManagerFactory {

  private static final DataSourceManager INSTANCE = new DataSourceManagerImpl();

  public static DataSourceManager getInstance() {
    return INSTANCE;
  }
}
