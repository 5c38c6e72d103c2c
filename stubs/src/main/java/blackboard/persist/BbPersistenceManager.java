// Stand-in for the host platform's persistence manager: only the members that blackboard.admin calls.
package blackboard.persist;

import blackboard.base.AppVersion;
import blackboard.db.BbDatabase;
import blackboard.persist.impl.Query;
import blackboard.platform.impl.ModuleRegistry;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
  * Finds loaders and persisters by TYPE key in one section of the module registry, creates each once
  * and initialises it with this manager.
  */
public class BbPersistenceManager
{
    private final String _section;
    private final Container _container;
    private final AppVersion _appVersion;
    private final Map<String, Object> _instances = new HashMap<>();

    public BbPersistenceManager(String section, Container container, AppVersion appVersion)
    {
        _section = section;
        _container = container;
        _appVersion = appVersion;
    }

    public Loader getLoader(String type) throws PersistenceException
    {
        return (Loader) lookup(type);
    }

    public Persister getPersister(String type) throws PersistenceException
    {
        return (Persister) lookup(type);
    }

    public Container getContainer()
    {
        return _container;
    }

    public Id generateId(DataType dataType, String id) throws PersistenceException
    {
        return Id.generateId(dataType, id);
    }

    public boolean isValidId(Id id)
    {
        return id != null && Id.isValidPkId(id);
    }

    public void runDbQuery(Query query, Connection con) throws PersistenceException
    {
        query.init(BbDatabase.getDefaultInstance(), _container);
        query.run(con);
    }

    private synchronized Object lookup(String type) throws PersistenceException
    {
        Object obj = _instances.get(type);
        if (obj == null)
        {
            String className = ModuleRegistry.get(_section, type);
            if (className == null)
                throw new PersistenceException("Nothing registered for " + type + " in [" + _section + "]");
            try
            {
                obj = Class.forName(className).getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new PersistenceException("Cannot create " + className, e);
            }
            if (obj instanceof Loader)
                ((Loader) obj).init(this, _appVersion);
            else
                ((Persister) obj).init(this, _appVersion);
            _instances.put(type, obj);
        }
        return obj;
    }
}
