// Stand-in for the host platform's course file manager: only the members that blackboard.admin calls.
package blackboard.platform.filesystem.manager;

import blackboard.platform.filesystem.FileSystemException;

import java.io.File;

/** A course's folder is named by its course id under the root directory. */
public class CourseFileManager
{
    private final File _root;

    public CourseFileManager(File root)
    {
        _root = root;
    }

    public File getRootDirectory(String courseId) throws FileSystemException
    {
        return new File(_root, courseId);
    }

    public File getMessagingDirectory(String courseId) throws FileSystemException
    {
        return new File(getRootDirectory(courseId), "messaging");
    }
}
