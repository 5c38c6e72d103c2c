// Stand-in for the host platform's syllabus manager: only the members that blackboard.admin calls.
package blackboard.platform.syllabus;

import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.filesystem.FileSystemException;
import blackboard.platform.filesystem.FileSystemServiceFactory;

import java.io.File;

public class CourseSyllabusManager
{
    /** The syllabus of a content item: content/<content id>/syllabus.xml in the course's folder. */
    public File getSyllabusFile(Course course, Id contentId) throws FileSystemException
    {
        File root = FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE).getRootDirectory(course.getCourseId());
        return new File(new File(new File(root, "content"), contentId.toExternalString()), "syllabus.xml");
    }
}
