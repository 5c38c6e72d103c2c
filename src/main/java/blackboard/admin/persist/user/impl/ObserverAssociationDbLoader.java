package blackboard.admin.persist.user.impl;

import blackboard.admin.data.user.ObserverAssociation;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.admin.persist.user.ObserverAssociationLoader;
import blackboard.admin.persist.user.impl.mapping.ObserverAssociationLoaderDbMap;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/**
 * Loader for {@link ObserverAssociation} objects
 */
@Deprecated
public class ObserverAssociationDbLoader extends AdminNewBaseDbLoader<ObserverAssociation> implements
    ObserverAssociationLoader
{

  /*
   * (non-Javadoc)
   * 
   * @see blackboard.admin.persist.user.ObserverAssociationLoader#load(java.
   * lang.String, java.lang.String)
   */
  @Override
  public ObserverAssociation load(String obsBatchUid, String usrBatchUid) throws KeyNotFoundException,
      PersistenceException
  {
    // Both batch uid criteria go through the custom parameters of AdminObserverSelectQuery, which
    // add the users joins for the observer and the observee.
    AdminObserverSelectQuery query = new AdminObserverSelectQuery(ObserverAssociationLoaderDbMap.MAP,
        "observer_user");
    query.addWhere("ObserverBatchUid", obsBatchUid);
    query.addWhere("UserBatchUid", usrBatchUid);

    // A single object is expected here, and the KeyNotFoundException in the signature covers the
    // case where no association matches.
    return loadObject(query, null);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * blackboard.admin.persist.user.ObserverAssociationLoader#load(blackboard
   * .admin.data.user.ObserverAssociation)
   */
  @Override
  public BbList<ObserverAssociation> load(ObserverAssociation example) throws PersistenceException
  {

    // create an observer select query with data source table support
    AdminObserverSelectQuery query = new AdminObserverSelectQuery(ObserverAssociationLoaderDbMap.MAP,
        "observer_user");

    // initialize query object with query options
    initQuery(query);

    // generate the where clause
    generateWhereClause(example, query);

    // The criteria come from the example's fields as generateWhereClause reads them, and the query
    // options from initQuery; a match on nothing gives a list rather than an exception.
    return loadList(query, null);
  }
}
