// Stand-in for the host platform's course cache: only the members that blackboard.admin calls. Nothing is cached.
package blackboard.persist.course.impl;

public class CourseCache
{
    private static final CourseCache INSTANCE = new CourseCache();

    public static CourseCache getInstance()
    {
        return INSTANCE;
    }

    public void flushCourseById(String courseId)
    {
    }
}
