// Stand-in for the host platform's file system service: only the members that blackboard.admin calls.
package blackboard.platform.filesystem;

import blackboard.persist.DataType;
import blackboard.platform.filesystem.manager.CourseFileManager;

import java.io.File;

/**
 * Course folders live under the directory in system property "courses.dir" (default "courses" in the
 * temporary directory), removed ones under "recycle.dir" (default "recycle" there).
 */
public class FileSystemService
{
    /** Every data type's files are course files here; the property is read on each call. */
    public CourseFileManager getFileManager(DataType dataType)
    {
        return new CourseFileManager(directory("courses.dir", "courses"));
    }

    public File getRecycleDirectory()
    {
        return directory("recycle.dir", "recycle");
    }

    private static File directory(String property, String name)
    {
        String dir = System.getProperty(property);
        return dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), name);
    }
}
