// Stand-in for the host platform's extra file helpers: only the members that blackboard.admin calls.
package blackboard.util;

import java.io.File;

public final class FileUtilEx
{
    private FileUtilEx()
    {
    }

    public static boolean deleteFile(File f)
    {
        return f.delete();
    }

    public static boolean mkdir(File dir)
    {
        return dir.isDirectory() || dir.mkdirs();
    }
}
