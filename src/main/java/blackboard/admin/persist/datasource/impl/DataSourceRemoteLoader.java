/*
 * Loads data sources and per-entity admin object counts from a remote server over SOAP. Each
 * method builds a ClientUtility request for one operation, sends it through the inherited
 * executeSoapCall, and unmarshals the string result with ServerUtility into a list. Methods that
 * load a single object return the first element of that list, and methods that load many cast the
 * list to BbList.
 */
package blackboard.admin.persist.datasource.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.datasource.DataSourceObjectCount;
import blackboard.admin.persist.datasource.DataSourceLoader;
import blackboard.admin.persist.datasource.impl.soap.ClientUtility;
import blackboard.admin.persist.datasource.impl.soap.ServerUtility;
import blackboard.admin.persist.impl.AdminLoader;
import blackboard.base.BbList;
import blackboard.persist.DataType;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.soap.ServerResponse;

import java.util.List;

/**
 * Remote loader for DataSource objects
 */
public class DataSourceRemoteLoader extends AdminLoader implements DataSourceLoader
{
  @Override
  public DataSource loadByBatchUid(String batchUid) throws PersistenceException, KeyNotFoundException
  {
    // The response result is read as a marshalled string, and only the first data source in it is
    // returned.
    ClientUtility req = new ClientUtility();

    req.load(batchUid);

    ServerResponse response = super.executeSoapCall(req);

    List<DataSource> list = ServerUtility.unMarshallDataSourceObject(((String) response.getResults()));

    return list.get(0);
  }

  @Override
  public DataSource loadDefault() throws PersistenceException, KeyNotFoundException
  {
    // The default data source is the one whose batch uid is SYSTEM, loaded through the same remote
    // call as any other batch uid.
    return loadByBatchUid("SYSTEM");
  }

  @Override
  public BbList<DataSource> loadAll() throws PersistenceException
  {
    // The inherited licensing check runs before the request is built and sent.
    super.checkApiLicensing();
    ClientUtility req = new ClientUtility();
    req.load();
    ServerResponse response = executeSoapCall(req);
    // The cast depends on the unmarshaller returning a BbList, since the declared return type is a
    // plain List.
    return (BbList<DataSource>) ServerUtility.unMarshallDataSourceObject((String) response.getResults());

  }

  @Override
  public DataSourceObjectCount loadAdminObjectCount(String dataSourceBatchUid, DataType dataType, IAdminObject.RowStatus status) throws PersistenceException, KeyNotFoundException
  {
    super.checkApiLicensing();
    ClientUtility req = new ClientUtility();
    // The request names the batch uid, one data type and a row status, and only the first count
    // from the response is returned.
    req.loadCount(dataSourceBatchUid, dataType, status);
    ServerResponse response = executeSoapCall(req);
    List<DataSourceObjectCount> list = ServerUtility.unMarshallDataSourceObjectCount((String)response.getResults());
    return list.get(0);
  }

  @Override
  public BbList<DataSourceObjectCount> loadAllAdminObjectCounts(String dataSourceBatchUid, IAdminObject.RowStatus status)
      throws PersistenceException, KeyNotFoundException
  {
    super.checkApiLicensing();
    ClientUtility req = new ClientUtility();
    // Asks for counts of every admin object type for the batch uid, filtered by row status, and
    // returns the whole list.
    req.loadAllCounts(dataSourceBatchUid, status);
    ServerResponse response = executeSoapCall(req);
    return (BbList<DataSourceObjectCount>) ServerUtility.unMarshallDataSourceObjectCount((String) response.getResults());
  }

  @Override
  public BbList<DataSourceObjectCount> loadAllAdminObjectCountsForDisable(String dataSourceBatchUid) throws PersistenceException, KeyNotFoundException
  {
    super.checkApiLicensing();
    ClientUtility req = new ClientUtility();
    // Same round trip as loadAllAdminObjectCounts, but with no status argument, using the disable
    // variant of the count request.
    req.loadAllCountsForDisable(dataSourceBatchUid);
    ServerResponse response = executeSoapCall(req);
    return (BbList<DataSourceObjectCount>) ServerUtility.unMarshallDataSourceObjectCount((String) response.getResults());
  }

  @Override
  public BbList<DataSourceObjectCount> loadAllAdminObjectCountsForPurge(String dataSourceBatchUid) throws PersistenceException, KeyNotFoundException
  {
    super.checkApiLicensing();
    ClientUtility req = new ClientUtility();
    // Same as the disable variant, but using the purge variant of the count request.
    req.loadAllCountsForPurge(dataSourceBatchUid);
    ServerResponse response = executeSoapCall(req);
    return (BbList<DataSourceObjectCount>) ServerUtility.unMarshallDataSourceObjectCount((String) response.getResults());
  }
}
