// Stand-in for the host platform's user loader: only the members that blackboard.admin calls.
package blackboard.persist.user;

import blackboard.data.user.User;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

public interface UserDbLoader
{
    User loadByUserName(String userName) throws KeyNotFoundException, PersistenceException;

    final class Default
    {
        private Default()
        {
        }

        public static UserDbLoader getInstance() throws PersistenceException
        {
            return UserDbLoaderEx.Default.getInstance();
        }
    }
}
