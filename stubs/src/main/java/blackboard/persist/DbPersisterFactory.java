// Stand-in for the host platform's persister factory: only the members that blackboard.admin calls.
package blackboard.persist;

import blackboard.platform.persistence.PersistenceServiceFactory;

public class DbPersisterFactory<T>
{
    private final Class<T> _class;
    private final String _type;

    private DbPersisterFactory(Class<T> cls, String type)
    {
        _class = cls;
        _type = type;
    }

    public static <T> DbPersisterFactory<T> newInstance(Class<T> cls, String type)
    {
        return new DbPersisterFactory<>(cls, type);
    }

    public T getInstance() throws PersistenceException
    {
        return _class.cast(PersistenceServiceFactory.getInstance().getDbPersistenceManager().getPersister(_type));
    }
}
