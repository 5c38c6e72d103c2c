// Stand-in for the host platform's submission file helpers: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.data.course.Course;
import blackboard.persist.Id;

import java.util.regex.Pattern;

/** Plain: courses have no embedded submission files, so no paths are built. */
public class SubmissionAttemptFileLocationUtil
{
    /** Groups: 1 the kind of attempt, 2 the source attempt id. */
    public static final Pattern SUBMISSION_URL_PATTERN = Pattern.compile("gradebook/submission/(\\w+)/(_\\d+_\\d+)");

    public static boolean hasEmbeddedSubmissionFiles(Course course)
    {
        return false;
    }

    public static String getRelativeAttemptDirPath(Course course, Id attemptId)
    {
        return "";
    }

    public static String getRelativeAttemptPath(String fullPath)
    {
        return "";
    }
}
