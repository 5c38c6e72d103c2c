/*
 * Runs course copies three ways and checks the copied rows with plain SQL: a QueueTask built by
 * QueuedCloneOperation.createTask and added to the queue manager, a data-integration copy through
 * the persister cast to CourseCloneExecutor, and direct clone calls on CourseSitePersister. Each
 * test seeds a source course with one announcement and one calendar entry, plus empty targets,
 * through the courses helper. It then reads subjects back by the target's batch uid. Before each
 * test the courses and content-system folders point into a fresh temporary directory and the
 * default connection is taken into _con; after each, both are undone. logOf captures what a step
 * logs on the current thread, and two tests match that text.
 */
package blackboard.admin.persist.course.impl.clone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.user.Person;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseSitePersister;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.data.course.Course;
import blackboard.data.user.User;
import blackboard.db.ConnectionManager;
import blackboard.persist.Id;
import blackboard.persist.course.CourseDbLoader;
import blackboard.platform.dataintegration.DataIntegration;
import blackboard.platform.dataintegration.mapping.CourseCloneConfig;
import blackboard.platform.dataintegration.mapping.CourseCloneExecutor;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.log.impl.FlushableLog;
import blackboard.platform.queue.QueuedTaskManagerFactory;
import blackboard.platform.queue.data.QueueTask;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Course copies queued on the task queue, as a copy task and as a data-integration copy, and the
 * post-copy event reaching the listeners registered on the post-clone extension point through the
 * message queue (the discovery listener's notification shows in the log).
 */
class QueuedCopyTest
{
  /**
   * JUnit supplies a new temporary directory for each test; folders points the course and
   * content-system paths under it.
   */
  @TempDir
  Path dir;

  /**
   * Used by sql and therefore by courses and subjects; it is open only between folders and close.
   */
  private Connection _con;

  @BeforeEach
  void folders() throws Exception
  {
    // These properties are set before any copy runs, and the data-integration test later checks
    // the courses folder for a copy log.
    System.setProperty("courses.dir", dir.resolve("courses").toString());
    System.setProperty("contentsystem.dir", dir.resolve("cs").toString());
    _con = ConnectionManager.getDefaultConnection();
  }

  @AfterEach
  void close()
  {
    // The connection is released and both properties are cleared, so the next test starts with
    // them unset.
    ConnectionManager.releaseDefaultConnection(_con);
    System.clearProperty("courses.dir");
    System.clearProperty("contentsystem.dir");
  }

  private List<String> sql(String sql, Object... args) throws Exception
  {
    List<String> values = new ArrayList<String>();
    try (PreparedStatement st = _con.prepareStatement(sql))
    {
      for (int i = 0; i < args.length; i++)
        st.setObject(i + 1, args[i]);
      // execute returns false for an update, so inserts give an empty list; for a query, the first
      // column of each row is collected as a string.
      if (!st.execute())
        return values;
      ResultSet rs = st.getResultSet();
      while (rs.next())
        values.add(rs.getString(1));
    }
    return values;
  }

  /** A course with one announcement and one calendar entry, and empty courses to copy it into. */
  private Course[] courses(String src, String... tgts) throws Exception
  {
    // Each course takes the pk1 of the data source whose batch uid is SYSTEM and also uses its
    // batch uid as its course id.
    sql("INSERT INTO course_main (batch_uid, course_id, data_src_pk1) SELECT ?, ?, pk1 FROM data_source WHERE batch_uid = 'SYSTEM'",
        src, src);
    sql("INSERT INTO announcements (crsmain_pk1, subject) SELECT pk1, 'Welcome' FROM course_main WHERE batch_uid = ?", src);
    sql("INSERT INTO calendar (crsmain_pk1, subject) SELECT pk1, 'Exam' FROM course_main WHERE batch_uid = ?", src);
    for (String tgt : tgts)
      sql("INSERT INTO course_main (batch_uid, course_id, data_src_pk1) SELECT ?, ?, pk1 FROM data_source WHERE batch_uid = 'SYSTEM'",
          tgt, tgt);
    CourseDbLoader loader = CourseDbLoader.Default.getInstance();
    // Only the source and the first target are loaded and returned; any further targets are
    // reached by batch uid.
    return new Course[] { loader.loadByBatchUid(src), loader.loadByBatchUid(tgts[0]) };
  }

  /**
   * A step that may throw checked exceptions, so the test lambdas can call persister code inside
   * logOf.
   */
  private interface Step
  {
    void run() throws Exception;
  }

  /** What the step logs on this thread, from the information level up. */
  private static String logOf(Step step) throws Exception
  {
    StringWriter out = new StringWriter();
    LogService logs = LogServiceFactory.getInstance();
    // FlushableLog writes into the StringWriter at INFORMATION verbosity; the finally block sets
    // the thread log back to null, so later code on this thread stops logging into it even when
    // the step throws.
    logs.setDefaultThreadLog(new FlushableLog(out, LogService.Verbosity.INFORMATION));
    try
    {
      step.run();
    }
    finally
    {
      logs.setDefaultThreadLog(null);
    }
    return out.toString();
  }

  private List<String> subjects(String table, String batchUid) throws Exception
  {
    // The table name is spliced into the SQL text while the batch uid is bound as a parameter, so
    // callers pass literal table names such as announcements or calendar.
    return sql("SELECT t.subject FROM " + table + " t JOIN course_main c ON c.pk1 = t.crsmain_pk1 WHERE c.batch_uid = ?", batchUid);
  }

  @Test
  void queuedCopyTaskCopiesTheCourse() throws Exception
  {
    Course[] c = courses("j16-qsrc", "j16-qtgt");
    CloneConfig cfg = new CloneConfig();
    // Only the announcement area is included, so the target should gain Welcome but no Exam entry.
    cfg.includeArea(CloneConfig.Area.ANNOUNCEMENT);
    QueueTask task = QueuedCloneOperation.createTask(c[0], c[1], cfg, Id.generateId(User.DATA_TYPE, 1), true);
    // The status and results are read right after addTask, so the task has finished by the time
    // addTask returns.
    QueuedTaskManagerFactory.getInstance().addTask(task);

    // A successful copy shows as COMPLETE with the success message key in the results.
    assertEquals("copy|copy.msg.clone.operation.success", task.getResults());
    assertEquals(QueueTask.Status.COMPLETE, task.getStatus());
    assertEquals(List.of("Welcome"), subjects("announcements", "j16-qtgt"));
    assertTrue(subjects("calendar", "j16-qtgt").isEmpty());

    // a target that is gone by the time the task runs
    Course gone = new Course();
    gone.setBatchUid("j16-gone");
    gone.setCourseId("j16-gone");
    // This target object is built in memory and never inserted, so no course with that batch uid
    // exists when the task runs.
    task = QueuedCloneOperation.createTask(c[0], gone, cfg, Id.generateId(User.DATA_TYPE, 1), true);
    QueuedTaskManagerFactory.getInstance().addTask(task);
    // The missing target gives the key-error result and COMPLETE_ERRORS instead of an exception
    // out of addTask.
    assertEquals("copy|copy.msg.clone.operation.key.error", task.getResults());
    assertEquals(QueueTask.Status.COMPLETE_ERRORS, task.getStatus());
  }

  @Test
  void dataIntegrationCopyCopiesTheChosenAreas() throws Exception
  {
    courses("j16-dsrc", "j16-dtgt");
    Person admin = new Person();
    admin.setBatchUid("administrator");
    admin.setUserName("administrator");
    // An administrator person is saved before the copy runs.
    PersonPersister.Default.getInstance().save(admin);
    // Answers for the config proxy, keyed by method name: a data-integration id with key 31, the
    // data-set uid j16-set, announcements on, and LINKS for links to course files.
    Map<String, Object> answers = Map.of("getDataIntegrationId", Id.generateId(DataIntegration.DATA_TYPE, 31),
                                         "getDataSetUid", "j16-set", "isCopyAnnouncements", true,
                                         "getCopyLinksToCourseFiles", CourseCloneConfig.CloneOptions.LINKS);
    // The dynamic proxy returns the answer for any method named in answers, false for any other
    // boolean method, 0 for any other long method and null for everything else, so
    // isCopyAnnouncements is the one copy flag that is true.
    CourseCloneConfig cfg = (CourseCloneConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { CourseCloneConfig.class }, (proxy, method, args) -> answers.containsKey(method.getName())
            ? answers.get(method.getName()) : method.getReturnType() == boolean.class ? (Object) false
            : method.getReturnType() == long.class ? (Object) 0L : null);

    // The persister instance is cast to CourseCloneExecutor to reach queuedClone, and the call
    // runs inside logOf so its log lines are captured.
    String log = logOf(() -> ((CourseCloneExecutor) CourseSitePersister.Default.getInstance())
        .queuedClone("j16-dsrc", "j16-dtgt", cfg));

    assertEquals(List.of("Welcome"), subjects("announcements", "j16-dtgt"));
    assertTrue(subjects("calendar", "j16-dtgt").isEmpty());
    // the copy logged to the data integration's log instead of writing a copy log
    assertTrue(log.startsWith("INFORMATION - Copying j16-dsrc to j16-dtgt"), log);
    assertTrue(log.trim().endsWith("INFORMATION - Copy complete"), log);
    // No course-copy folder may appear under the target's folder in the temporary courses
    // directory.
    assertFalse(Files.exists(dir.resolve("courses/j16-dtgt/course-copy")));
  }

  @Test
  void afterACopyTheRegisteredListenersGetThePostCopyEvent() throws Exception
  {
    // Two targets are created; only the first, j16-etgt, comes back as c[1].
    Course[] c = courses("j16-esrc", "j16-etgt", "j16-xtgt");
    CloneConfig cfg = new CloneConfig();
    // Membership is the only area included in this copy.
    cfg.includeArea(CloneConfig.Area.MEMBERSHIP);
    // no copy log, so the copy logs on this thread
    cfg.setUseCourseCopyLog(false);
    // Both clones run inside one capture, so the log holds the output of both.
    String log = logOf(() -> {
      CourseSitePersister.Default.getInstance().clone("j16-esrc", "j16-etgt", cfg);
      // a copy for de-cross-listing is left to the de-cross-list listener: no discovery notification
      cfg.setCloneForDecrossList(true);
      CourseSitePersister.Default.getInstance().clone("j16-esrc", "j16-xtgt", cfg);
    });
    // The expected line names the first target's external id, CONTENT_AND_ENROLLMENT, a null host
    // and the copy source.
    String notification = "Discovery notification: course " + c[1].getId().toExternalString()
                          + ", CONTENT_AND_ENROLLMENT, host null, source Course copy";
    assertTrue(log.contains(notification), log);
    // Equal first and last positions mean the notification appears exactly once, so the
    // de-cross-list copy produced none.
    assertEquals(log.indexOf("Discovery notification"), log.lastIndexOf("Discovery notification"), log);
  }
}
