// Stand-in for the host platform's content location helpers: only the members that blackboard.admin calls.
package blackboard.platform.filesystem;

import java.io.File;

public class LocationUtil
{
    /** The file's path below the course's folder, with "/" separators; a file elsewhere keeps its path. */
    public static String getRelativeLink(String courseId, File file)
    {
        String path = file.getAbsolutePath();
        try
        {
            String root = FileSystemServiceFactory.getInstance().getFileManager(null).getRootDirectory(courseId)
                .getAbsolutePath() + File.separator;
            if (path.startsWith(root))
                path = path.substring(root.length());
        }
        catch (FileSystemException e)
        {
            // no course folder: the path stays as it is
        }
        return path.replace(File.separatorChar, '/');
    }
}
