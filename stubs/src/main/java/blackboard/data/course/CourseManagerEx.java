// Stand-in for the host platform's course manager: only the members that blackboard.admin calls.
package blackboard.data.course;

import java.util.Set;
import java.util.regex.Pattern;

public interface CourseManagerEx
{
    /** Matches any character that a course id may not hold (anything but letters, digits, '_', '.', '-'). */
    Pattern COURSE_ID_PATTERN = Pattern.compile("[^\\p{Alnum}_.\\-]");

    /** Plain: no settings are duplicated. */
    default void duplicateSettings(Course source, Course target, Set<String> settings)
    {
    }

    /** Plain: no course is converted. */
    default void conditionallyConvertNewCourseToUltra(Course course)
    {
    }
}
