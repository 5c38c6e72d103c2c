// Stand-in for the host platform's file system exception: only the members that blackboard.admin calls.
package blackboard.platform.filesystem;

public class FileSystemException extends Exception
{
    private static final long serialVersionUID = 1L;
}
