// Stand-in for the host platform's course message migrator: only the members that blackboard.admin calls.
package blackboard.data.message.migration;

import java.io.File;

/** Plain: flat-file course messages are not migrated. */
public class FlatFileToRelationalCourseMessageMigrator
{
    public void migrateCourseMessages(String courseId, File usersDir)
    {
    }
}
