/*
 * Builds a source course directly in the database and on disk, copies it with
 * CourseSitePersister.clone, and checks the target's rows, rewritten links, copied files, copy
 * logs and reported stages. Before each test method, system properties point the course and
 * content-system folders at a fresh temporary directory, and afterwards they are cleared. One
 * default connection is opened per test and shared by the insert and column helpers. The first
 * test also copies only announcements to a second course and checks that a copy onto the source
 * itself is refused. The second copies a gradebook column together with its grade log.
 */
package blackboard.admin.persist.course;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.db.ConnectionManager;
import blackboard.persist.PersistenceException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A course copied into another through CourseSitePersister.clone on the H2 stand-in, with the course
 * folders and the content system's course files in a temporary directory.
 */
class CourseCopyTest
{
  @TempDir
  Path dir;

  /**
   * Taken in folders and released in close, so the helpers work only while a test is running.
   */
  private Connection _con;

  @BeforeEach
  void folders() throws Exception
  {
    // Set before any clone runs, so the persister resolves course and content-system paths under
    // the temporary directory.
    System.setProperty("courses.dir", dir.resolve("courses").toString());
    System.setProperty("contentsystem.dir", dir.resolve("cs").toString());
    _con = ConnectionManager.getDefaultConnection();
  }

  @AfterEach
  void close()
  {
    ConnectionManager.releaseDefaultConnection(_con);
    System.clearProperty("courses.dir");
    System.clearProperty("contentsystem.dir");
  }

  /**
   * Binds args to positions 1 to n in order, runs the INSERT and returns the first generated key,
   * which callers use as the new row's pk1.
   */
  private long insert(String sql, Object... args) throws Exception
  {
    try (PreparedStatement st = _con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS))
    {
      for (int i = 0; i < args.length; i++)
        st.setObject(i + 1, args[i]);
      st.executeUpdate();
      ResultSet keys = st.getGeneratedKeys();
      keys.next();
      return keys.getLong(1);
    }
  }

  /**
   * Runs a query and collects the first column of every row as strings, in result order. An empty
   * list means no rows matched.
   */
  private List<String> column(String sql, Object... args) throws Exception
  {
    List<String> values = new ArrayList<String>();
    try (PreparedStatement st = _con.prepareStatement(sql))
    {
      for (int i = 0; i < args.length; i++)
        st.setObject(i + 1, args[i]);
      ResultSet rs = st.executeQuery();
      while (rs.next())
        values.add(rs.getString(1));
    }
    return values;
  }

  /**
   * Inserts a course whose batch uid and course id are the same text, under the SYSTEM data
   * source, and returns its pk1.
   */
  private long course(String batchUid) throws Exception
  {
    return insert("INSERT INTO course_main (batch_uid, course_id, data_src_pk1) SELECT ?, ?, pk1 FROM data_source WHERE batch_uid = ?",
                  batchUid, batchUid, "SYSTEM");
  }

  @Test
  void courseIsCopiedWithAllAreas() throws Exception
  {
    long src = course("j15-src");
    String home = "/courses/j15-src";
    // The announcement links to a file under the source course's content-system path. The copy
    // must rewrite that path to the target's.
    insert("INSERT INTO announcements (crsmain_pk1, subject, announcement) VALUES (?, ?, ?)",
           src, "Welcome", "<a href=\"/bbcswebdav" + home + "/notes.pdf\">notes</a>");
    insert("INSERT INTO calendar (crsmain_pk1, subject, message) VALUES (?, ?, ?)", src, "Exam", "Room 4");
    long folder = insert("INSERT INTO course_contents (crsmain_pk1, title) VALUES (?, ?)", src, "Week 1");
    long file = insert("INSERT INTO files (file_name, link_name, storage_type) VALUES (?, ?, ?)", home + "/notes.pdf", "notes.pdf", "CS");
    // The item's body names the file row by id in the _<pk1>_1 form. After the copy it must name
    // the target's new file id instead.
    long item = insert("INSERT INTO course_contents (crsmain_pk1, parent_pk1, title, main_data) VALUES (?, ?, ?, ?)",
                       src, folder, "Reading", "see file _" + file + "_1");
    insert("INSERT INTO course_contents_files (course_contents_pk1, files_pk1) VALUES (?, ?)", item, file);
    insert("INSERT INTO course_toc (crsmain_pk1, label, internal_handle, target_type) VALUES (?, ?, ?, ?)",
           src, "Readings", "content", "CONTENT");
    // The content folder is named after the item id in the same _<pk1>_1 form, and must come
    // across renamed to the copied item's id.
    Path srcRoot = Files.createDirectories(dir.resolve("courses/j15-src"));
    Files.createDirectories(srcRoot.resolve("content/_" + item + "_1"));
    Files.writeString(srcRoot.resolve("content/_" + item + "_1/page.html"), "page");
    Files.writeString(srcRoot.resolve("course.properties"), "banner=b.png");
    Files.createDirectories(dir.resolve("cs" + home));
    Files.writeString(dir.resolve("cs" + home + "/notes.pdf"), "pdf");
    long tgt = course("j15-all");

    CloneConfig cfg = new CloneConfig();
    cfg.includeArea(CloneConfig.Area.ALL);
    List<CloneCallback.Stage> stages = new ArrayList<CloneCallback.Stage>();
    // Records every stage the clone reports, in order, so the test can check which areas ran and
    // that TERMINUS comes last.
    cfg.setCallback((stage, msg, ms) -> stages.add(stage));
    CourseSitePersister.Default.getInstance().clone("j15-src", "j15-all", cfg);

    // copies with new ids
    List<String> contents = column("SELECT pk1 FROM course_contents WHERE crsmain_pk1 = ? ORDER BY pk1", tgt);
    // Both the folder and the item come across. Ordered by pk1, the folder copy is first, and its
    // id exceeds the source item's because it was inserted after it.
    assertEquals(2, contents.size());
    assertTrue(Long.parseLong(contents.get(0)) > item);
    // The copied item's parent is the copied folder, not the source folder.
    assertEquals(List.of(contents.get(0)), column("SELECT parent_pk1 FROM course_contents WHERE pk1 = ?", contents.get(1)));
    assertEquals(List.of("Exam"), column("SELECT subject FROM calendar WHERE crsmain_pk1 = ?", tgt));
    assertEquals(List.of("Readings"), column("SELECT label FROM course_toc WHERE crsmain_pk1 = ?", tgt));
    // The key map table used during the copy is left empty afterwards.
    assertTrue(column("SELECT * FROM tmp_key_maps").isEmpty());
    // embedded links point at the target's file id and course files
    String newFile = column("SELECT files_pk1 FROM course_contents_files WHERE course_contents_pk1 = ?", contents.get(1)).get(0);
    // If the copied file row got pk1 42, for example, the copied body must read "see file _42_1".
    assertEquals(List.of("see file _" + newFile + "_1"), column("SELECT main_data FROM course_contents WHERE pk1 = ?", contents.get(1)));
    assertEquals(List.of("<a href=\"/bbcswebdav/courses/j15-all/notes.pdf\">notes</a>"),
                 column("SELECT announcement FROM announcements WHERE crsmain_pk1 = ?", tgt));
    // course files, settings files and the content folder under the new id; the copy logs
    Path tgtRoot = dir.resolve("courses/j15-all");
    assertTrue(Files.exists(dir.resolve("cs/courses/j15-all/notes.pdf")));
    assertEquals("banner=b.png", Files.readString(tgtRoot.resolve("course.properties")));
    assertEquals("page", Files.readString(tgtRoot.resolve("content/_" + contents.get(1) + "_1/page.html")));
    try (Stream<Path> logs = Files.list(tgtRoot.resolve("course-copy")))
    {
      List<Path> files = logs.filter(p -> p.getFileName().toString().startsWith("CourseCopy_j15-all_")).toList();
      // Exactly two log files whose names start with CourseCopy_j15-all_ sit in the target's
      // course-copy folder, and each names both course ids.
      assertEquals(2, files.size());
      for (Path log : files)
        assertTrue(Files.readString(log).contains("Source CourseID=[j15-src], Target CourseID=[j15-all]"));
    }
    for (CloneCallback.Stage stage : new CloneCallback.Stage[] { CloneCallback.Stage.ANNOUNCEMENT,
        CloneCallback.Stage.CALENDAR, CloneCallback.Stage.CONTENT, CloneCallback.Stage.COURSE_TOC,
        CloneCallback.Stage.SETTING, CloneCallback.Stage.LOAD_ID_MAP, CloneCallback.Stage.FILE_COPY })
      assertTrue(stages.contains(stage), stage.toString());
    assertEquals(CloneCallback.Stage.TERMINUS, stages.get(stages.size() - 1));

    // only the chosen areas
    long some = course("j15-some");
    // With only ANNOUNCEMENT included, the announcement is copied, while calendar, content and
    // menu rows stay absent and no settings file is written.
    CloneConfig announcements = new CloneConfig();
    announcements.includeArea(CloneConfig.Area.ANNOUNCEMENT);
    CourseSitePersister.Default.getInstance().clone("j15-src", "j15-some", announcements);
    assertEquals(List.of("Welcome"), column("SELECT subject FROM announcements WHERE crsmain_pk1 = ?", some));
    for (String table : new String[] { "calendar", "course_contents", "course_toc" })
      assertTrue(column("SELECT pk1 FROM " + table + " WHERE crsmain_pk1 = ?", some).isEmpty(), table);
    assertFalse(Files.exists(dir.resolve("courses/j15-some/course.properties")));

    // not onto itself
    CloneConfig self = new CloneConfig();
    self.includeArea(CloneConfig.Area.ALL);
    // A copy onto its own source throws a PersistenceException whose message contains the
    // localized clone.invalidtarget text, and the source's single announcement is left as it was.
    PersistenceException refused = assertThrows(PersistenceException.class,
        () -> CourseSitePersister.Default.getInstance().clone("j15-src", "j15-src", self));
    assertTrue(refused.getMessage().contains(ConfigurationManager.getGlobalLocaleExceptionMessage("clone.invalidtarget")));
    assertEquals(1, column("SELECT pk1 FROM announcements WHERE crsmain_pk1 = ?", src).size());
  }

  @Test
  void gradeHistoryFeedbackOfACopiedColumnIsRelinked() throws Exception
  {
    long src = course("j15-gsrc");
    // One gradebook column with one log row, whose student comment links under the source course's
    // folder.
    long column = insert("INSERT INTO gradebook_main (crsmain_pk1, title) VALUES (?, ?)", src, "Essay");
    insert("INSERT INTO gradebook_log (gradebook_main_pk1, date_logged, for_student_comments) VALUES (?, ?, ?)",
           column, Timestamp.valueOf("2026-03-02 10:15:00"), "<a href=\"/courses/j15-gsrc/feedback.pdf\">feedback</a>");
    // a target pk1 that no column id can equal
    long tgt = insert("INSERT INTO course_main (pk1, batch_uid, course_id, data_src_pk1) SELECT ?, ?, ?, pk1 FROM data_source "
                      + "WHERE batch_uid = ?", 150000L, "j15-grades", "j15-grades", "SYSTEM");
    // With GRADEBOOK and GRADES included, the column and its log come across. The copied log is
    // found by joining it to the copied column in the target course, and its link must now name
    // the target course.
    CloneConfig cfg = new CloneConfig();
    cfg.includeArea(CloneConfig.Area.GRADEBOOK);
    cfg.includeArea(CloneConfig.Area.GRADES);
    CourseSitePersister.Default.getInstance().clone("j15-gsrc", "j15-grades", cfg);
    assertEquals(List.of("<a href=\"/courses/j15-grades/feedback.pdf\">feedback</a>"),
                 column("SELECT l.for_student_comments FROM gradebook_log l JOIN gradebook_main m ON m.pk1 = l.gradebook_main_pk1 "
                        + "WHERE m.crsmain_pk1 = ?", tgt));
  }
}
