// Stand-in for the host platform's course manager factory: only the members that blackboard.admin calls.
package blackboard.data.course;

public class CourseManagerExFactory
{
    private static final CourseManagerEx INSTANCE = new CourseManagerEx()
    {
    };

    public static CourseManagerEx getInstance()
    {
        return INSTANCE;
    }
}
