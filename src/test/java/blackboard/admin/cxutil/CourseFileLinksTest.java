/*
 * Two tests. The first checks CourseContentCopyUtil's id rewriting in text and in file paths
 * against a one-entry map. The second writes a syllabus file for a copied item into a temporary
 * courses directory, runs SyllabusContentCopier.copyEmbeddedLinks on it and reads the file back.
 * It sets the courses.dir system property for the duration and clears it in finally, so later
 * tests do not inherit it.
 */
package blackboard.admin.cxutil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blackboard.base.FormattedText;
import blackboard.data.content.Content;
import blackboard.data.content.ContentFolder;
import blackboard.data.course.Course;
import blackboard.data.syllabus.CourseSyllabus;
import blackboard.persist.Id;
import blackboard.platform.syllabus.CourseSyllabusManager;
import blackboard.platform.syllabus.CourseSyllabusXmlBuilder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ids in copied text and paths follow the id map; the links in a copied syllabus.xml point at the
 * destination course.
 */
class CourseFileLinksTest
{
  /**
   * Created fresh by JUnit for each test; the syllabus test points courses.dir at it.
   */
  @TempDir
  Path dir;

  @Test
  void idsInTextAndPathsFollowTheMap()
  {
    Map<String, String> ids = Map.of("_5_1", "_9_1");
    // "_6_1" has no map entry and is left as written.
    assertEquals("see _9_1 and _6_1", CourseContentCopyUtil.resolveTextBasedMapping(ids, "see _5_1 and _6_1"));
    String sep = File.separator;
    // The path segment equal to "_5_1" is mapped, while the file name "x_5_1", which only ends
    // with that id, is left alone.
    assertEquals("content" + sep + "_9_1" + sep + "x_5_1",
                 CourseContentCopyUtil.resolveFileBasedMapping(ids, "content" + sep + "_5_1" + sep + "x_5_1"));
    // With a null map the text comes back unchanged.
    assertEquals("see _5_1", CourseContentCopyUtil.resolveTextBasedMapping(null, "see _5_1"));
  }

  @Test
  void linksInACopiedSyllabusAreRewritten() throws Exception
  {
    // Set before the syllabus file location is computed below.
    System.setProperty("courses.dir", dir.toString());
    try
    {
      Course source = new Course();
      source.setCourseId("j17-src");
      Course destination = new Course();
      destination.setCourseId("j17-tgt");
      destination.setId(Id.toId(Course.DATA_TYPE, 17));
      // The anonymous subclass fixes the copied item's id at 71, which getSyllabusFile uses
      // together with the destination course.
      Content copied = new Content()
      {
        public Id getId()
        {
          return Id.toId(Content.DATA_TYPE, 71);
        }
      };
      File file = new CourseSyllabusManager().getSyllabusFile(destination, copied.getId());
      // The folders for the file are created before the builder writes it.
      Files.createDirectories(file.getParentFile().toPath());
      CourseSyllabus syllabus = new CourseSyllabus();
      // The description holds a link under the source course path, and the objectives hold an xid
      // that the map rewrites from xid-10_1 to xid-20_1.
      syllabus.setDescription(new FormattedText("<img src=\"/courses/j17-src/map.png\">", FormattedText.Type.HTML));
      syllabus.setLearningObjectives(new FormattedText("<a href=\"xid-10_1\">goals</a>", FormattedText.Type.HTML));
      CourseSyllabusXmlBuilder builder = new CourseSyllabusXmlBuilder();
      builder.createXmlFile(syllabus, file);

      CSResourceStatusMap statuses = new CSResourceStatusMap();
      new SyllabusContentCopier(source, destination, new ContentFolder(), Map.of("xid-10_1", "xid-20_1"), statuses, false)
          .copyEmbeddedLinks("/courses/j17-src", "/courses/j17-tgt", copied);

      CourseSyllabus saved = builder.loadCourseSyllabus(file);
      // The course path prefix changes from j17-src to j17-tgt; the rest of the link is kept.
      assertEquals("<img src=\"/courses/j17-tgt/map.png\">", saved.getDescription().getText());
      assertEquals("<a href=\"xid-20_1\">goals</a>", saved.getLearningObjectives().getText());
      // Required materials were never set and stay null after the round trip.
      assertNull(saved.getRequiredMaterials());
      // Exactly one link is reported FileNotFound; no map.png was created under the temporary
      // directory.
      assertEquals(1, statuses.getCsLinkStatusList(CSResource.CSStatus.FileNotFound).size());
    }
    finally
    {
      // Runs even when an assertion fails.
      System.clearProperty("courses.dir");
    }
  }
}
