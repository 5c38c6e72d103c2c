// Stand-in for the host platform's attempt file loader: only the members that blackboard.admin calls.
package blackboard.persist.gradebook.ext;

import blackboard.data.gradebook.impl.AttemptFile;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/** Plain: no attempt files are kept. */
public class AttemptFileDbLoader
{
    public static final class Default
    {
        private static final AttemptFileDbLoader INSTANCE = new AttemptFileDbLoader();

        public static AttemptFileDbLoader getInstance()
        {
            return INSTANCE;
        }
    }

    public AttemptFile loadById(Id id) throws KeyNotFoundException, PersistenceException
    {
        throw new KeyNotFoundException("No attempt file " + id);
    }
}
