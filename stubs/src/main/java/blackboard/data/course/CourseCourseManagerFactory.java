// Stand-in for the host platform's course-to-course manager factory: only the members that blackboard.admin calls.
package blackboard.data.course;

public class CourseCourseManagerFactory
{
    private static final CourseCourseManager INSTANCE = new CourseCourseManager();

    public static CourseCourseManager getInstance()
    {
        return INSTANCE;
    }
}
