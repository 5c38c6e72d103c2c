// Stand-in for the host platform's gradebook private document helpers: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.data.course.Course;
import blackboard.persist.Id;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Plain: courses have no private grading documents, so no paths are built. */
public class GradebookPrivateDocumentStoreUtil
{
    /** Groups: 1 the kind of file, 2 the source id, 3 the rest of the path. */
    public static final Pattern GRADE_COMMENTS_URL_PATTERN = Pattern.compile("gradebook/(\\w+)/(_\\d+_\\d+)/(.*)");

    public static class StagingMatcherResult
    {
        public boolean hasStagingId()
        {
            return false;
        }

        public String getStagingIdStr()
        {
            return null;
        }
    }

    public static boolean hasEmbeddedGradingNotesAndFeedbackFiles(Course course)
    {
        return false;
    }

    public static List<String> getAllEmbeddedGradingNotesAndFeedbackFiles(Course course)
    {
        return new ArrayList<String>();
    }

    public static String extractGradebookNotesAndFeedbackRelativePath(String fullPath)
    {
        return "";
    }

    public static StagingMatcherResult matchForStagingId(String fullPath)
    {
        return new StagingMatcherResult();
    }

    public static String getAttemptFilePath(Id attemptId, boolean notes)
    {
        return "";
    }

    public static String getAttemptFilePath(Id attemptId, Id stagedAttemptId, boolean notes)
    {
        return "";
    }

    public static String getGroupAttemptFilePath(Id groupAttemptId, boolean notes)
    {
        return "";
    }

    public static String getGroupAttemptFilePath(Id groupAttemptId, Id stagedGroupAttemptId, boolean notes)
    {
        return "";
    }

    public static String getOverrideGradeFilePath(Id gradeId, boolean notes)
    {
        return "";
    }

    public static String getGradeHistoryFilePath(Id gradeId, Long historyTime, boolean notes)
    {
        return "";
    }

    public static Long extractHistoryTime(String historyTimeAndFilePath)
    {
        return null;
    }

    public static String getDefaultGradingCommentsTitle()
    {
        return "";
    }

    public static void createPrivateFolder(Course course, String relativePath)
    {
    }
}
