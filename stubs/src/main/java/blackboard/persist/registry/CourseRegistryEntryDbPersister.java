// Stand-in for the host platform's course registry persister: only the members that blackboard.admin calls.
package blackboard.persist.registry;

import blackboard.data.ValidationException;
import blackboard.data.registry.CourseRegistryEntry;
import blackboard.persist.PersistenceException;

/** Plain: nothing is written. */
public class CourseRegistryEntryDbPersister
{
    public static final class Default
    {
        private static final CourseRegistryEntryDbPersister INSTANCE = new CourseRegistryEntryDbPersister();

        public static CourseRegistryEntryDbPersister getInstance()
        {
            return INSTANCE;
        }
    }

    public void persist(CourseRegistryEntry entry) throws ValidationException, PersistenceException
    {
    }
}
