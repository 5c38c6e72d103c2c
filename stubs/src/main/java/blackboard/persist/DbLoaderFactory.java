// Stand-in for the host platform's loader factory: only the members that blackboard.admin calls.
package blackboard.persist;

import blackboard.platform.persistence.PersistenceServiceFactory;

public class DbLoaderFactory<T>
{
    private final Class<T> _class;
    private final String _type;

    private DbLoaderFactory(Class<T> cls, String type)
    {
        _class = cls;
        _type = type;
    }

    public static <T> DbLoaderFactory<T> newInstance(Class<T> cls, String type)
    {
        return new DbLoaderFactory<>(cls, type);
    }

    public T getInstance() throws PersistenceException
    {
        return _class.cast(PersistenceServiceFactory.getInstance().getDbPersistenceManager().getLoader(_type));
    }
}
