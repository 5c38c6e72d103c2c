// Stand-in for the host platform's course file copy handler: only the members that blackboard.admin calls.
package blackboard.cms.cxutil;

import blackboard.admin.cxutil.CSFileCopyHandler;
import blackboard.admin.cxutil.CSResource;
import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.data.course.Course;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.platform.contentsystem.service.ResourceUtil;
import blackboard.platform.dataintegration.mapping.CourseCloneConfig;
import blackboard.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loaded by name by CSFileCopyHandlerFactory. The content system's course files are a folder tree on disk: a
 * location such as /courses/&lt;course id&gt;/a.pdf is that path below the directory in system property
 * "contentsystem.dir" (default "contentsystem" in the temporary directory). Copies copy folders and files;
 * links in text are rewritten: each mapped file id to its new id, and each path below the source course's
 * home to the same path below the destination. ACLs and link registrations are not kept.
 */
public class CSFileCopyHandlerImpl implements CSFileCopyHandler
{
    public void copyCourseFiles(String sourceCourseHomeDir, String destCourseHomeDir,
                                Map<String, String> oldToNewXythosIdMapping, Course destinationCourse,
                                Course originalCourse, CloneConfig cloneConfig)
    {
        try
        {
            FileUtil.copyDirectory(file(sourceCourseHomeDir), file(destCourseHomeDir));
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot copy " + sourceCourseHomeDir + " to " + destCourseHomeDir, e);
        }
    }

    public void copyReferencedLinks(CourseCloneConfig.CloneOptions cloneOptions, Id newParentContentId,
                                    String sourceCourseHomeDir, String destCourseHomeDir, Course destinationCourse,
                                    Course originalCourse, Map<String, String> oldToNewXythosIdMapping,
                                    CSResultSet resultSet)
    {
    }

    /** The folder under the target course's home, created if missing. */
    public String getCSDir(String parentCourseDir, Course destinationCourse, Operation operation,
                           Map<String, String> oldToNewXythosIdMapping, boolean isFileImportedType)
    {
        String dir = ResourceUtil.normalizeResourceLocation(new String[] {
            ResourceUtil.getSecuredCourseLocation(destinationCourse), parentCourseDir });
        file(dir).mkdirs();
        return dir;
    }

    public void updateACL(String courseIdStr, String xythos, boolean isPublic)
    {
    }

    public String copyCSFileByXythosIdUrl(String xythosId, String sourceCourseHomeDir, String destCourseHomeDir,
                                          Course destinationCourse, Course originalCourse, boolean isPrimaryFile,
                                          Map<String, String> oldToNewXythosIdMapping, String attachedResourceName,
                                          CSResultSet resultSet, boolean fileOnly, boolean updateScormFiles,
                                          Set<String> xythosidSetforScorm) throws IOException
    {
        return rewrite(xythosId, sourceCourseHomeDir, destCourseHomeDir, oldToNewXythosIdMapping, resultSet, isPrimaryFile);
    }

    public String parseVTBEText(String text, String sourceCourseHomeDir, String destCourseHomeDir, Course destCourse,
                                Course sourceCourse, boolean copiedSuccess, Map<String, String> oldToNewXythosIdMapping,
                                CSResultSet resultSet, boolean fileOnly, boolean updateScormFiles,
                                Set<String> xythosidSetforScorm) throws IOException
    {
        return rewrite(text, sourceCourseHomeDir, destCourseHomeDir, oldToNewXythosIdMapping, resultSet, copiedSuccess);
    }

    public String parseVTBEText(String text, String sourceCourseHomeDir, String destCourseHomeDir, String oldPkId,
                                Course destCourse, Course sourceCourse, boolean copiedSuccess,
                                Map<String, String> oldToNewXythosIdMapping, CSResultSet resultSet, boolean fileOnly,
                                boolean updateScormFiles, Set<String> xythosidSetforScorm) throws IOException
    {
        return rewrite(text, sourceCourseHomeDir, destCourseHomeDir, oldToNewXythosIdMapping, resultSet, copiedSuccess);
    }

    public void updateCSLinks(Id oldPkId, Id newPkId, DataType dataType, Map<String, String> xythosIdMapping,
                              Map<String, String> newXythosIdMapping, boolean copySuccess)
    {
    }

    public void updateCSLinks(Id oldPkId, Id newPkId, DataType dataType, Map<String, String> xythosIdMapping,
                              Map<String, String> newXythosIdMapping)
    {
    }

    /**
     * Rewrites the links in the text; copies each file a path link names when copyFiles is set, and reports each
     * path link as Succeeded or FileNotFound in the result set.
     */
    private static String rewrite(String text, String srcHome, String destHome, Map<String, String> ids,
                                  CSResultSet resultSet, boolean copyFiles) throws IOException
    {
        if (text == null)
            return null;
        String result = text;
        if (ids != null)
            for (Map.Entry<String, String> e : ids.entrySet())
                result = result.replaceAll(Pattern.quote(e.getKey()) + "(?!\\d)", Matcher.quoteReplacement(e.getValue()));
        if (srcHome == null || srcHome.isEmpty() || destHome == null || destHome.isEmpty() || srcHome.equals(destHome))
            return result;
        Matcher m = Pattern.compile(Pattern.quote(srcHome + "/") + "([^\"'\\s<>?#]+)").matcher(result);
        while (m.find())
        {
            File from = file(srcHome + "/" + m.group(1));
            File to = file(destHome + "/" + m.group(1));
            if (copyFiles && from.isFile() && !to.exists())
                FileUtil.copyFile(from, to);
            if (resultSet != null)
                resultSet.addCSResource(destHome + "/" + m.group(1), null,
                                        to.exists() ? CSResource.CSStatus.Succeeded : CSResource.CSStatus.FileNotFound);
        }
        return result.replace(srcHome + "/", destHome + "/");
    }

    private static File file(String location)
    {
        String dir = System.getProperty("contentsystem.dir");
        return new File(dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "contentsystem"),
                        location);
    }
}
