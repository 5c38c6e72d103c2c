// Stand-in for the host platform's course map manager: only the members that blackboard.admin calls.
package blackboard.platform.coursemap;

import blackboard.persist.Id;

/** Plain: nothing is cached. */
public class CourseMapManagerFactory
{
    private static final CourseMapManagerFactory INSTANCE = new CourseMapManagerFactory();

    public static CourseMapManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public void invalidateCache(Id courseId)
    {
    }
}
