// Stand-in for the host platform's private document manager: only the members that blackboard.admin calls.
package blackboard.platform.contentsystem.manager;

import blackboard.data.course.Course;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.platform.contentsystem.data.Resource;
import blackboard.platform.contentsystem.data.ResourceFolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Plain: the stand-in content system holds no documents, so copies and moves do nothing. */
public class PrivateDocumentManager implements IDocumentManager
{
    public void createFolder(Course course, String path) throws PersistenceException
    {
    }

    public ResourceFolder loadFolder(Course course, String path) throws KeyNotFoundException, PersistenceException
    {
        // Every path is missing here, even after createFolder, which keeps nothing; the platform's
        // manager returns folders that exist in the content system.
        throw new KeyNotFoundException("No content system folder " + path);
    }

    public Resource loadResource(Course course, String path) throws KeyNotFoundException, PersistenceException
    {
        throw new KeyNotFoundException("No content system resource " + path);
    }

    public void copyResources(Course source, Course target, String path, DuplicateFileHandling handling)
        throws PersistenceException
    {
    }

    public void copyResources(String sourcePath, String targetPath, DuplicateFileHandling handling)
        throws PersistenceException
    {
    }

    public Map<String, String> copyResourcesWithMap(Course source, Course target, String path) throws PersistenceException
    {
        return new HashMap<String, String>();
    }

    public void moveResources(Course course, String fromPath, String toPath) throws PersistenceException
    {
    }

    public void purgeCourseResources(Course course, File archiveDir) throws PersistenceException
    {
    }
}
