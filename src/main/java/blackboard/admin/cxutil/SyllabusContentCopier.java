package blackboard.admin.cxutil;

import blackboard.base.FormattedText;
import blackboard.data.content.Content;
import blackboard.data.content.ContentFolder;
import blackboard.data.course.Course;
import blackboard.data.syllabus.CourseSyllabus;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.syllabus.CourseSyllabusManager;
import blackboard.platform.syllabus.CourseSyllabusXmlBuilder;
import blackboard.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Responsible for copying Syllabus as Content
 */
public class SyllabusContentCopier
{
  private ContentFolder _destination;
  private Course _destinationCourse;
  private Course _originalCourse;
  private Map<String,String> _oldToNewXythosIdMapping;
  /**
   * Shared with the caller, which collects link statuses for all copied items.
   */
  private final CSResourceStatusMap _csLinkStatusMap;
  private boolean _copyFiles;

  /**
   * Constructor
   *
   * @param originalCourse
   * @param destinationCourse
   * @param destination
   * @param oldToNewXythosIdMapping
   * @param csLinkStatusMap
   * @param copyFiles
   */
  public SyllabusContentCopier(Course originalCourse, Course destinationCourse, ContentFolder destination, Map<String,String> oldToNewXythosIdMapping, CSResourceStatusMap csLinkStatusMap, boolean copyFiles)
  {
    _originalCourse = originalCourse;
    _destinationCourse = destinationCourse;
    _destination = destination;
    _oldToNewXythosIdMapping = oldToNewXythosIdMapping;
    _csLinkStatusMap = csLinkStatusMap;
    _copyFiles = copyFiles;
  }

  /**
   * Copy the files embedded in the text fields of the copied syllabus and save the updated syllabus.xml
   *
   * @param sourceCourseHomeDir
   * @param destCourseHomeDir
   * @param copiedContentSyllabus
   */
  public void copyEmbeddedLinks(final String sourceCourseHomeDir, final String destCourseHomeDir, final Content copiedContentSyllabus) throws Exception {
    try
    {
      CourseSyllabusXmlBuilder builder = new CourseSyllabusXmlBuilder();
      // The copied syllabus.xml is read, its three rich-text fields are rewritten, and it is
      // written back to the same file. Any exception other than SAX or IO thrown during a rewrite
      // reaches the caller, and the file is not saved.
      File copiedSyllabusFile = new CourseSyllabusManager().getSyllabusFile(_destinationCourse, copiedContentSyllabus.getId());
      CourseSyllabus copiedCourseSyllabus = builder.loadCourseSyllabus(copiedSyllabusFile);

      // description
      FormattedText description = processEmbeddedLinks(copiedContentSyllabus, copiedCourseSyllabus.getDescription(), sourceCourseHomeDir,
          destCourseHomeDir);
      copiedCourseSyllabus.setDescription(description);

      // learning objectives
      FormattedText learningObjectives = processEmbeddedLinks(copiedContentSyllabus, copiedCourseSyllabus.getLearningObjectives(),
          sourceCourseHomeDir, destCourseHomeDir);
      copiedCourseSyllabus.setLearningObjectives(learningObjectives);

      // required course materials
      FormattedText requiredMaterials = processEmbeddedLinks(copiedContentSyllabus, copiedCourseSyllabus.getRequiredMaterials(),
          sourceCourseHomeDir, destCourseHomeDir);
      copiedCourseSyllabus.setRequiredMaterials(requiredMaterials);

      // save the new Syllabus.xml
      builder.createXmlFile(copiedCourseSyllabus, copiedSyllabusFile);
    }
    catch (SAXException e)
    {
      // XML and IO failures are logged and swallowed, so the copy goes on and the syllabus file
      // may keep its original links.
      LogServiceFactory.getInstance().logError("Cannot build syllabus.xml for " + copiedContentSyllabus.getTitle() + " under " + _destination.getTitle(), e);
    }
    catch (IOException e)
    {
      LogServiceFactory.getInstance().logError("Cannot save syllabus.xml tp filesystem for " + copiedContentSyllabus.getTitle() + " under " + _destination.getTitle(), e);
    }
  }

  /**
   *
   * @param copiedContent
   * @param originalFormattedText
   * @param sourceCourseHomeDir
   * @param destCourseHomeDir
   * @return
   * @throws Exception
   */
  private FormattedText processEmbeddedLinks(final Content copiedContent, final FormattedText originalFormattedText, final String sourceCourseHomeDir, final String destCourseHomeDir) throws Exception
  {
    // Empty text is returned as is, and no result set is created for it.
    if (StringUtil.isEmpty(originalFormattedText))
      return originalFormattedText;

    // Prepare the resultSet object to hold the results of processing this entry's files
    CSResultSet resultSet = new CSResultSet(_destinationCourse.getId(), copiedContent.getId(), copiedContent.getTitle(), "cx.import.copy.link.component.name.content.item");

    // The result set is bound to the copied content item, so broken-link reports name that item as
    // the parent.
    String vtbeText = originalFormattedText.getText();

    // Copy the files referenced by embedded links and rewrite the links
    String newVtbeText = CSFileCopyHandlerFactory.getInstance().parseVTBEText(vtbeText, sourceCourseHomeDir, destCourseHomeDir, _destinationCourse, _originalCourse, _copyFiles, _oldToNewXythosIdMapping,
        resultSet, true, false, null);
    // Keeps the original text type. Results are merged into the shared status map per field, so
    // fields processed before a failure are still reported.
    FormattedText newFormattedText = new FormattedText(newVtbeText, originalFormattedText.getType());

    // Cache the results for later
    _csLinkStatusMap.addCsLinkStatus(resultSet);
    
    return newFormattedText;
  }
}
