// Stand-in for the host platform's course registry helpers: only the members that blackboard.admin calls.
package blackboard.data.registry;

import blackboard.persist.Id;

public class CourseRegistryUtil
{
    /** Plain: no course registry is kept, so the default is returned. */
    public static String getString(Id courseId, String key, String defaultValue)
    {
        return defaultValue;
    }
}
