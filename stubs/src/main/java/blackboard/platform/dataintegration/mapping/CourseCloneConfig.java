// Stand-in for the host platform's data-integration course copy settings: only the members that blackboard.admin calls.
package blackboard.platform.dataintegration.mapping;

import blackboard.persist.Id;

import java.util.Collection;

public interface CourseCloneConfig
{
    /** How course-file links are copied; the handle is the snapshot setting "archive.cs.items". */
    enum CloneOptions
    {
        LINKS("0"), LINKS_AND_COURSE_FILES("1"), LINKS_AND_REGISTERED("2");

        private final String _handle;

        CloneOptions(String handle)
        {
            _handle = handle;
        }

        public static CloneOptions handleToOption(String handle)
        {
            for (CloneOptions o : values())
                if (o._handle.equals(handle == null ? null : handle.trim()))
                    return o;
            throw new IllegalArgumentException("Unknown copy option " + handle);
        }
    }

    Id getDataIntegrationId();

    String getDataSetUid();

    boolean isExactCopy();

    boolean isUpdate();

    long getQuota();

    CloneOptions getCopyLinksToCourseFiles();

    boolean isCopyContentAreas();

    boolean isCopyAdaptiveReleaseRules();

    boolean isCopyAnnouncements();

    boolean isCopyBlogs();

    boolean isCopyCalendar();

    boolean isCopyCollabSessions();

    boolean isCopyContacts();

    boolean isCopyContentAlignments();

    boolean isCopyDiscussionBoard();

    Collection<String> getDiscussionBoardOptions();

    boolean isCopyEarlyWarningSysRules();

    boolean isCopyGlossary();

    boolean isCopyGradeCenterColumnsAndSettings();

    boolean isCopyGroupSettings();

    boolean isCopyJournals();

    boolean isCopyRubrics();

    boolean isCopySettings();

    Collection<String> getSubAreas();

    boolean isCopyTasks();

    boolean isCopyTestSurveysAndPools();

    boolean isCopyEnrollments();

    Collection<String> getCustomAreas();

    boolean isProtectedCartridge();
}
