// Stand-in for the host platform's course document manager: only the members that blackboard.admin calls.
package blackboard.platform.contentsystem.manager;

import blackboard.persist.PersistenceException;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.FileSystemServiceFactory;

import java.io.File;

public class DocumentManagerEx
{
    /** True when the course's folder on disk is missing or holds nothing. */
    public boolean isCourseHomeDirEmpty(String courseId, boolean checkChildren) throws PersistenceException
    {
        try
        {
            File dir = FileSystemServiceFactory.getInstance().getFileManager(null).getRootDirectory(courseId);
            String[] entries = dir.list();
            return entries == null || entries.length == 0;
        }
        catch (FileSystemException e)
        {
            throw new PersistenceException(e);
        }
    }

    /** Plain: the content system holds no course documents. */
    public void removeCourseContent(String[] batchUids) throws PersistenceException
    {
    }
}
