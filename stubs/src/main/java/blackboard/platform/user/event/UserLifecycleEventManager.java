// Stand-in for the host platform's user lifecycle events: only the members that blackboard.admin calls. No listeners.
package blackboard.platform.user.event;

import blackboard.data.user.User;
import blackboard.persist.Id;

public interface UserLifecycleEventManager
{
    void handleUserCreated(Id userId);

    void handleUserDeleted(Id userId);

    void handleUserModified(User oldUser, User newUser);

    final class Factory
    {
        private static final UserLifecycleEventManager INSTANCE = new UserLifecycleEventManager()
        {
            public void handleUserCreated(Id userId)
            {
            }

            public void handleUserDeleted(Id userId)
            {
            }

            public void handleUserModified(User oldUser, User newUser)
            {
            }
        };

        private Factory()
        {
        }

        public static UserLifecycleEventManager getInstance()
        {
            return INSTANCE;
        }
    }
}
