// Stand-in for the host platform's attempt file persister: only the members that blackboard.admin calls.
package blackboard.persist.gradebook.ext;

import blackboard.data.ValidationException;
import blackboard.data.gradebook.impl.AttemptFile;
import blackboard.persist.PersistenceException;

/** Plain: nothing is written. */
public class AttemptFileDbPersister
{
    public static final class Default
    {
        private static final AttemptFileDbPersister INSTANCE = new AttemptFileDbPersister();

        public static AttemptFileDbPersister getInstance()
        {
            return INSTANCE;
        }
    }

    public void persist(AttemptFile file) throws ValidationException, PersistenceException
    {
    }
}
