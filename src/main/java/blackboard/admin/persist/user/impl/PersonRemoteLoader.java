package blackboard.admin.persist.user.impl;

import blackboard.admin.data.user.Person;
import blackboard.admin.persist.impl.AdminLoader;
import blackboard.admin.persist.user.PersonLoader;
import blackboard.admin.persist.user.impl.soap.ClientUtility;
import blackboard.admin.persist.user.impl.soap.ServerUtility;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.soap.ServerResponse;

import java.util.List;

/**
 * Loads Person objects.
 *
 */
@SuppressWarnings("deprecation")
@Deprecated
public class PersonRemoteLoader extends AdminLoader implements PersonLoader {

    /**
     * Loads an object by key
     *
     * @param strKey
     *            The key of the object to load. This value cannot be null.
     * @throws KeyNotFoundException
     *             Thrown if the object cannot be located.
     * @throws PersistenceException
     *             Thrown if the object cannot be loaded.
     * @return The object matching the given key.
     */
    @Override
    public Person load(String strKey) throws KeyNotFoundException, PersistenceException {
        ClientUtility req = new ClientUtility();
        req.load(strKey);

        ServerResponse response = super.executeSoapCall(req);
        List<Person> bList = ServerUtility.unMarshallObjects((String) response.getResults());

        // Only the first unmarshalled person is returned, and an empty list throws
        // IndexOutOfBoundsException rather than KeyNotFoundException.
        return bList.get(0);
    }

    /**
     * Loads objects matching the given template
     *
     * @param queryObj
     *            The template object. This value cannot be null.
     * @throws PersistenceException
     *             Thrown if the objects cannot be loaded.
     * @return The list of objects matching the given template.
     */
    @Override
    public BbList<Person> load(Person queryObj) throws PersistenceException {
        ClientUtility req = new ClientUtility();
        req.load(queryObj);

        ServerResponse response = super.executeSoapCall(req);
        List<Person> list = ServerUtility.unMarshallObjects((String) response.getResults());

        // This cast holds only if the list unmarshalled from the server response is a BbList.
        return (BbList<Person>) list;
    }
}
