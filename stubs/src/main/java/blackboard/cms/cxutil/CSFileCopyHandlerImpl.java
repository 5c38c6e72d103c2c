// Stand-in for the host platform's course file copy handler: only the members that blackboard.admin calls.
package blackboard.cms.cxutil;

import blackboard.admin.cxutil.CSFileCopyHandler;
import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.data.course.Course;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.platform.contentsystem.service.ResourceUtil;
import blackboard.platform.dataintegration.mapping.CourseCloneConfig;

import java.util.Map;
import java.util.Set;

/**
 * Loaded by name by CSFileCopyHandlerFactory. Plain: the stand-in content system holds no course files,
 * so nothing is copied and text keeps its links.
 */
public class CSFileCopyHandlerImpl implements CSFileCopyHandler
{
    public void copyCourseFiles(String sourceCourseHomeDir, String destCourseHomeDir,
                                Map<String, String> oldToNewXythosIdMapping, Course destinationCourse,
                                Course originalCourse, CloneConfig cloneConfig)
    {
    }

    public void copyReferencedLinks(CourseCloneConfig.CloneOptions cloneOptions, Id newParentContentId,
                                    String sourceCourseHomeDir, String destCourseHomeDir, Course destinationCourse,
                                    Course originalCourse, Map<String, String> oldToNewXythosIdMapping,
                                    CSResultSet resultSet)
    {
    }

    /** The folder under the target course's home. */
    public String getCSDir(String parentCourseDir, Course destinationCourse, Operation operation,
                           Map<String, String> oldToNewXythosIdMapping, boolean isFileImportedType)
    {
        return ResourceUtil.normalizeResourceLocation(new String[] {
            ResourceUtil.getSecuredCourseLocation(destinationCourse), parentCourseDir });
    }

    public void updateACL(String courseIdStr, String xythos, boolean isPublic)
    {
    }

    public String copyCSFileByXythosIdUrl(String xythosId, String sourceCourseHomeDir, String destCourseHomeDir,
                                          Course destinationCourse, Course originalCourse, boolean isPrimaryFile,
                                          Map<String, String> oldToNewXythosIdMapping, String attachedResourceName,
                                          CSResultSet resultSet, boolean fileOnly, boolean updateScormFiles,
                                          Set<String> xythosidSetforScorm)
    {
        return xythosId;
    }

    public String parseVTBEText(String text, String sourceCourseHomeDir, String destCourseHomeDir, Course destCourse,
                                Course sourceCourse, boolean copiedSuccess, Map<String, String> oldToNewXythosIdMapping,
                                CSResultSet resultSet, boolean fileOnly, boolean updateScormFiles,
                                Set<String> xythosidSetforScorm)
    {
        return text;
    }

    public String parseVTBEText(String text, String sourceCourseHomeDir, String destCourseHomeDir, String oldPkId,
                                Course destCourse, Course sourceCourse, boolean copiedSuccess,
                                Map<String, String> oldToNewXythosIdMapping, CSResultSet resultSet, boolean fileOnly,
                                boolean updateScormFiles, Set<String> xythosidSetforScorm)
    {
        return text;
    }

    public void updateCSLinks(Id oldPkId, Id newPkId, DataType dataType, Map<String, String> xythosIdMapping,
                              Map<String, String> newXythosIdMapping, boolean copySuccess)
    {
    }

    public void updateCSLinks(Id oldPkId, Id newPkId, DataType dataType, Map<String, String> xythosIdMapping,
                              Map<String, String> newXythosIdMapping)
    {
    }
}
