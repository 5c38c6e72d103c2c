// Stand-in for the host platform's database persister base: only the members that blackboard.admin calls.
package blackboard.persist.impl;

import blackboard.base.AppVersion;
import blackboard.db.BbDatabase;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;

import java.sql.Connection;

public class NewBaseDbPersister<E> implements Persister
{
    protected BbPersistenceManager _pm;
    protected BbDatabase _bbDatabase;
    protected AppVersion _appVersion;

    @Override
    public void init(BbPersistenceManager pm, AppVersion appVersion)
    {
        _pm = pm;
        _appVersion = appVersion;
        _bbDatabase = BbDatabase.getDefaultInstance();
    }

    @Override
    public AppVersion getAppVersion()
    {
        return _appVersion;
    }

    /** Runs the query (initialising it first if needed) on con, or on a connection of its own if null. */
    protected void runQuery(Query query, Connection con) throws PersistenceException
    {
        if (!query.isInitialized())
            query.init(_bbDatabase, _pm == null ? null : _pm.getContainer());
        query.run(con);
    }
}
