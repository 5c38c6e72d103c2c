// Stand-in for the host platform's database loader base: only the members that blackboard.admin calls.
package blackboard.persist.impl;

import blackboard.base.AppVersion;
import blackboard.base.BbList;
import blackboard.db.BbDatabase;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;

import java.sql.Connection;

public class NewBaseDbLoader<E> implements Loader
{
    protected BbPersistenceManager _pm;
    protected BbDatabase _bbDatabase;
    protected AppVersion _appVersion;

    public NewBaseDbLoader()
    {
    }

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

    protected void initQuery(Query query)
    {
        query.init(_bbDatabase, _pm == null ? null : _pm.getContainer());
    }

    /** The first record the query finds; KeyNotFoundException if it finds none. */
    protected E loadObject(SimpleSelectQuery query, Connection con) throws KeyNotFoundException, PersistenceException
    {
        BbList<E> list = loadList(query, con);
        if (list.isEmpty())
            throw new KeyNotFoundException("The record does not exist in " + query._map.getTableName());
        return list.get(0);
    }

    @SuppressWarnings("unchecked")
    protected BbList<E> loadList(SimpleSelectQuery query, Connection con) throws PersistenceException
    {
        if (!query.isInitialized())
            initQuery(query);
        query.run(con);
        BbList<E> list = new BbList<>();
        for (Object o : query.getResults())
            list.add((E) o);
        return list;
    }
}
