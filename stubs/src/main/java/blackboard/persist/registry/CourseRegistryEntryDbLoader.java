// Stand-in for the host platform's course registry loader: only the members that blackboard.admin calls.
package blackboard.persist.registry;

import blackboard.data.registry.CourseRegistryEntry;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/** Plain: no course registry entries are kept. */
public class CourseRegistryEntryDbLoader
{
    public static final class Default
    {
        private static final CourseRegistryEntryDbLoader INSTANCE = new CourseRegistryEntryDbLoader();

        public static CourseRegistryEntryDbLoader getInstance()
        {
            return INSTANCE;
        }
    }

    public CourseRegistryEntry loadByKeyAndCourseId(String key, Id courseId) throws KeyNotFoundException, PersistenceException
    {
        // Always throws, even for a stored entry; the platform's loader returns the entry when one
        // exists.
        throw new KeyNotFoundException("No course registry entry " + key + " for " + courseId);
    }
}
