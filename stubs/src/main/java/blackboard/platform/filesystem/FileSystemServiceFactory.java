// Stand-in for the host platform's file system service factory: only the members that blackboard.admin calls.
package blackboard.platform.filesystem;

public class FileSystemServiceFactory
{
    private static final FileSystemService INSTANCE = new FileSystemService();

    public static FileSystemService getInstance()
    {
        return INSTANCE;
    }
}
