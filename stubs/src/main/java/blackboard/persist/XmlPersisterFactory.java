// Stand-in for the host platform's XML persister factory: only the members that blackboard.admin calls.
package blackboard.persist;

import blackboard.platform.persistence.PersistenceServiceFactory;

public class XmlPersisterFactory<T>
{
    private final Class<T> _class;
    private final String _type;

    private XmlPersisterFactory(Class<T> cls, String type)
    {
        _class = cls;
        _type = type;
    }

    public static <T> XmlPersisterFactory<T> newInstance(Class<T> cls, String type)
    {
        return new XmlPersisterFactory<>(cls, type);
    }

    public T getInstance() throws PersistenceException
    {
        return _class.cast(PersistenceServiceFactory.getInstance().getXmlPersistenceManager().getPersister(_type));
    }
}
