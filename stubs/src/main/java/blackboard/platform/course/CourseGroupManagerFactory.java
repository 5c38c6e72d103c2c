// Stand-in for the host platform's course group manager: only the members that blackboard.admin calls.
package blackboard.platform.course;

import blackboard.data.course.Group;

/** Plain: no notification is sent. */
public class CourseGroupManagerFactory
{
    private static final CourseGroupManagerFactory INSTANCE = new CourseGroupManagerFactory();

    public static CourseGroupManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public void sendGroupCreatedByCXNotifications(Group group)
    {
    }
}
