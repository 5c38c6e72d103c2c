// Stand-in for the host platform's extended user loader: only the members that blackboard.admin calls.
package blackboard.persist.user;

import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.NewBaseDbLoader;
import blackboard.persist.impl.SimpleSelectQuery;
import blackboard.persist.user.impl.UserDbMap;

/** Loads users from the users table through UserDbMap. */
public interface UserDbLoaderEx extends UserDbLoader
{
    User loadByIdIgnoreRowStatus(Id id) throws KeyNotFoundException, PersistenceException;

    final class Default
    {
        private static final Impl INSTANCE = new Impl();

        private Default()
        {
        }

        public static UserDbLoaderEx getInstance() throws PersistenceException
        {
            return INSTANCE;
        }
    }

    final class Impl extends NewBaseDbLoader<User> implements UserDbLoaderEx
    {
        private User load(String name, Object value) throws KeyNotFoundException, PersistenceException
        {
            SimpleSelectQuery query = new SimpleSelectQuery(UserDbMap.MAP);
            query.addWhere(name, value);
            return loadObject(query, null);
        }

        public User loadByIdIgnoreRowStatus(Id id) throws KeyNotFoundException, PersistenceException
        {
            return load("id", id);
        }

        public User loadByUserName(String userName) throws KeyNotFoundException, PersistenceException
        {
            return load("UserName", userName);
        }
    }
}
