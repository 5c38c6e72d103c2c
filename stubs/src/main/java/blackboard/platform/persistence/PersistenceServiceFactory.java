// Stand-in for the host platform's persistence service: only the members that blackboard.admin calls.
package blackboard.platform.persistence;

import blackboard.base.AppVersion;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.Container;
import blackboard.persist.DatabaseContainer;

public class PersistenceServiceFactory
{
    private static final PersistenceServiceFactory INSTANCE = new PersistenceServiceFactory();

    private BbPersistenceManager _db;
    private BbPersistenceManager _xml;
    private BbPersistenceManager _remote;

    public static PersistenceServiceFactory getInstance()
    {
        return INSTANCE;
    }

    public synchronized BbPersistenceManager getDbPersistenceManager()
    {
        if (_db == null)
            _db = new BbPersistenceManager("db", new DatabaseContainer(), new AppVersion());
        return _db;
    }

    public synchronized BbPersistenceManager getXmlPersistenceManager()
    {
        if (_xml == null)
            _xml = new BbPersistenceManager("xml", new Container()
            {
            }, new AppVersion());
        return _xml;
    }

    /**
     * The manager that the platform hands to the remote (SOAP) loaders and persisters.
     */
    public synchronized BbPersistenceManager getRemotePersistenceManager()
    {
        if (_remote == null)
            _remote = new BbPersistenceManager("remote", new Container()
            {
            }, new AppVersion());
        return _remote;
    }
}
