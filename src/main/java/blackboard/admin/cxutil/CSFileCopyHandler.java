package blackboard.admin.cxutil;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.data.course.Course;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.dataintegration.mapping.CourseCloneConfig;
import blackboard.platform.filesystem.FileSystemException;

import java.util.Map;
import java.util.Set;

/**
 * Course-file copy operations used by import and copy. Callers get the implementation through
 * CSFileCopyHandlerFactory, which returns null when the implementation could not be created.
 */
public interface CSFileCopyHandler {
    /**
     * Kind of operation passed to getCSDir when it resolves the destination directory.
     */
    public static enum Operation {
        Restore, Import, CopyExact, Copy, MoveToCS
    };
    public static enum ImportFileType {
        Local, All
    }
    
    /**
     * Copies the course files from the source home directory to the destination one. The
     * old-to-new xythos id map has the same shape as the one later passed to parseVTBEText and
     * updateCSLinks.
     */
    public void copyCourseFiles(String sourceCourseHomeDir, String destCourseHomeDir, Map<String,String> oldToNewXythosIdMapping,
            Course destinationCourse, Course originalCourse, CloneConfig cloneConfig);

    /**
     * Copy referenced files during copying a course. Problems with individual files are
     * reported through the given result set.
     *
     * @param cloneOptions
     *     Clone options passed in by user
     * @param newParentContentId
     *     The id of the new parent content
     * @param sourceCourseHomeDir
     *     The path of the home directory of the source course under which the course files reside
     * @param destCourseHomeDir
     *     The path of the home directory of the destination course under which the files should be copied
     * @param destinationCourse
     *     The course to which content is being imported
     * @param originalCourse
     *     The course from which the content is being exported
     * @param oldToNewXythosIdMapping
     *     The map between old xythosId and new xythosID
     * @param resultSet
     *     Collects the status of each referenced file
     */
    public void copyReferencedLinks(CourseCloneConfig.CloneOptions cloneOptions, Id newParentContentId, String sourceCourseHomeDir,
            String destCourseHomeDir, Course destinationCourse, Course originalCourse, Map<String,String> oldToNewXythosIdMapping, CSResultSet resultSet) throws Exception;
    
    /**
     * Get the content system directory for the destination course
     *
     * @return
     * @throws FileSystemException
     */
    public String getCSDir(String parentCourseDir, Course destinationCourse, Operation operation, Map<String,String> oldToNewXythosIdMapping, boolean isFileImportedType) throws FileSystemException;

    /**
     * Change the ACL of the given XythosId to make it public or private
     *
     * @param courseIdStr
     * @param xythos
     * @param isPublic
     */
    public void updateACL(String courseIdStr, String xythos, boolean isPublic);

    /**
     * Single-file counterpart of copyReferencedLinks. When an attached resource name is given,
     * CSResource reports the file by that name instead of by its xythos id.
     */
    public String copyCSFileByXythosIdUrl(String xythosId, String sourceCourseHomeDir, String destCourseHomeDir, Course destinationCourse, Course originalCourse,
            boolean isPrimaryFile, Map<String, String> oldToNewXythosIdMapping, String attachedResourceName, CSResultSet resultSet,
            boolean fileOnly, boolean updateScormFiles, Set<String> xythosidSetforScorm) throws Exception;
    
    /**
     * Parse in text and copy all the files referenced by URLs that point to the server
     * Will handle multiple file copying per string 
     * @param text
     * @param sourceCourseHomeDir
     * @param destCourseHomeDir
     * @param destCourse
     * @param sourceCourse
     * @param copiedSuccess
     * @param oldToNewXythosIdMapping
     * @param resultSet
     * @param fileOnly
     * @param updateScormFiles
     * @param xythosidSetforScorm
     * @return
     */
    public String parseVTBEText(String text, String sourceCourseHomeDir, String destCourseHomeDir, Course destCourse, Course sourceCourse,
            boolean copiedSuccess, Map<String, String> oldToNewXythosIdMapping, CSResultSet resultSet, boolean fileOnly, boolean updateScormFiles, Set<String> xythosidSetforScorm) throws Exception;
    /**
     * Same as the overload above, plus the oldPkId of the item the text belongs to.
     * SyllabusContentCopier calls the shorter form with fileOnly true, updateScormFiles false and
     * a null SCORM set.
     */
    public String parseVTBEText(String text, String sourceCourseHomeDir, String destCourseHomeDir, String oldPkId, Course destCourse, Course sourceCourse,
            boolean copiedSuccess, Map<String, String> oldToNewXythosIdMapping, CSResultSet resultSet, boolean fileOnly, boolean updateScormFiles, Set<String> xythosidSetforScorm) throws Exception;

    /**
     * Update all the entries in vtbe tables based on ParentBoardId or ParentBoardEntryId with the new ParentBoardId and ParentBoardEntryId
     * @param oldPkId
     * @param newPkId
     * @param dataType
     * @param xythosIdMapping
     * @param newXythosIdMapping
     * @throws PersistenceException
     */
    public void updateCSLinks(Id oldPkId, Id newPkId, DataType dataType, Map<String,String> xythosIdMapping, Map<String,String> newXythosIdMapping, boolean copySuccess) throws PersistenceException;
    /**
     * Overload of the method above without the copySuccess flag.
     */
    public void updateCSLinks(Id oldPkId, Id newPkId, DataType dataType, Map<String,String> xythosIdMapping, Map<String,String> newXythosIdMapping) throws PersistenceException;
}
