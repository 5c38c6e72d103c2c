// Stand-in for the host platform's course conversion manager: only the members that blackboard.admin calls.
package blackboard.data.course.convert;

import blackboard.data.course.Course;

/** Plain: no conversion is made, so there is no report to save. */
public class UltraConversionManager
{
    public static class Factory
    {
        private static final UltraConversionManager INSTANCE = new UltraConversionManager();

        public static UltraConversionManager getInstance()
        {
            return INSTANCE;
        }
    }

    public UltraConversionReport convertCourse(Course course)
    {
        return null;
    }

    public void saveConversionReport(UltraConversionReport report, Course course, String importId)
    {
    }
}
