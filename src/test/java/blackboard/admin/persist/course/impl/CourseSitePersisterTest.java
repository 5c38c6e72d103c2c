/*
 * Runs the course-site persistence queries directly and reads the results back through the
 * loaders. Before each test method, system properties point the courses and recycle folders at a
 * temporary directory, and afterwards they are cleared, so folder creation and archiving happen
 * under it. The first test goes through save, insert, update, batch-uid replacement, organization
 * save, and removal with archiving. The second opens and closes a snapshot session itself and
 * checks that a batch save refuses a new course whose folder already holds files.
 */
package blackboard.admin.persist.course.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.Organization;
import blackboard.admin.persist.course.CourseSiteLoader;
import blackboard.admin.persist.course.CourseSitePersister;
import blackboard.admin.persist.course.OrganizationLoader;
import blackboard.admin.persist.course.impl.mapping.AdminCourseDeleteDbMap;
import blackboard.admin.persist.course.impl.mapping.AdminCourseInsertDbMap;
import blackboard.admin.persist.course.impl.mapping.AdminCoursePersisterDbMap;
import blackboard.admin.persist.datasource.DataSourceLoader;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.impl.AdminRemoveProcedureQuery;
import blackboard.admin.persist.impl.AdminSaveProcedureQuery;
import blackboard.admin.persist.impl.AdminUpdateProcedureQuery;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.persist.impl.SessionProcedureQuery;
import blackboard.data.course.Course;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.impl.Query;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.RuntimeBbServiceException;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Course sites and organizations saved, inserted, updated, re-keyed, loaded and removed, and a
 * snapshot session save of course sites, with the course folders in a temporary directory. The
 * single-object persister methods, template loads and session creation assert the licence first, so
 * those runs begin behind the check, with the query the method runs.
 */
class CourseSitePersisterTest
{
  @TempDir
  Path dir;

  /**
   * Builds an unsaved course site from a batch uid, a course id and a title.
   */
  private static CourseSite site(String batchUid, String courseId, String title)
  {
    CourseSite cs = new CourseSite();
    cs.setBatchUid(batchUid);
    cs.setCourseId(courseId);
    cs.setTitle(title);
    return cs;
  }

  /**
   * Runs a procedure query on the default persistence manager, passing null for the connection.
   */
  private static void run(Query query) throws Exception
  {
    PersistenceServiceFactory.getInstance().getDbPersistenceManager().runDbQuery(query, null);
  }

  @BeforeEach
  void folders()
  {
    System.setProperty("courses.dir", dir.resolve("courses").toString());
    System.setProperty("recycle.dir", dir.resolve("recycle").toString());
  }

  @AfterEach
  void clear()
  {
    System.clearProperty("courses.dir");
    System.clearProperty("recycle.dir");
  }

  /** The course's folder, holding one file. */
  private static File folder(String courseId) throws Exception
  {
    // The root folder is resolved from the course id under courses.dir. mkdirs creates it, and the
    // written file makes it non-empty.
    File home = FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE).getRootDirectory(courseId);
    home.mkdirs();
    Files.writeString(new File(home, "syllabus.txt").toPath(), "week 1");
    return home;
  }

  @Test
  void courseSitesAndOrganizationsAreSavedLoadedRekeyedAndRemoved() throws Exception
  {
    CourseSiteLoader loader = CourseSiteLoader.Default.getInstance();
    CourseSite saved = site("j7-c1", "J7-BIO", "Biology");
    // Saving under a new batch uid adds the row and fills in the object's id.
    run(new AdminSaveProcedureQuery(AdminCoursePersisterDbMap.MAP, saved));
    assertTrue(saved.getId().isSet());
    CourseSite loaded = loader.load("j7-c1");
    assertEquals("J7-BIO", loaded.getCourseId());
    assertEquals("Biology", loaded.getTitle());
    assertEquals("SYSTEM", loaded.getDataSourceBatchUid());
    assertEquals(saved.getId(), loaded.getId());

    run(new AdminInsertProcedureQuery(AdminCourseInsertDbMap.MAP, site("j7-c2", "J7-CHEM", "Chemistry")));
    // The update object carries only the batch uid and the changed title, and the stored course id
    // survives it.
    CourseSite update = new CourseSite();
    update.setBatchUid("j7-c2");
    update.setTitle("Chemistry II");
    run(new AdminUpdateProcedureQuery(AdminCoursePersisterDbMap.MAP, update));
    assertEquals("Chemistry II", loader.load("j7-c2").getTitle());
    assertEquals("J7-CHEM", loader.load("j7-c2").getCourseId());

    CourseSite key = new CourseSite();
    key.setBatchUid("j7-c2");
    // The replacement batch uid re-keys the row: it then loads under j7-c3, and j7-c2 is gone.
    key.setReplacementBatchUid("j7-c3");
    run(new AdminUpdateProcedureQuery(AdminCoursePersisterDbMap.MAP, key));
    assertEquals("J7-CHEM", loader.load("j7-c3").getCourseId());
    assertThrows(KeyNotFoundException.class, () -> loader.load("j7-c2"));

    // a template load stays behind the licence check
    assertThrows(RuntimeBbServiceException.class, () -> loader.load(new CourseSite()));

    Organization org = new Organization();
    org.setBatchUid("j7-o1");
    org.setOrganizationId("J7-CHESS");
    org.setTitle("Chess club");
    run(new AdminSaveProcedureQuery(AdminCoursePersisterDbMap.MAP, org));
    Organization club = OrganizationLoader.Default.getInstance().load("j7-o1");
    assertTrue(club.isOrganization());
    assertEquals("J7-CHESS", club.getOrganizationId());

    // remove: the course folder moves to <recycle>/1/<course id>, then the row goes
    File home = folder("J7-BIO");
    // Archiving is a static call separate from the delete query, and the test runs both for a full
    // remove.
    CourseSiteDbPersister.archiveCourseContent(saved);
    run(new AdminRemoveProcedureQuery(AdminCourseDeleteDbMap.MAP, saved));
    File archived = new File(new File(FileSystemServiceFactory.getInstance().getRecycleDirectory(), "1"), "J7-BIO");
    assertFalse(home.exists());
    assertTrue(new File(archived, "syllabus.txt").exists());
    assertThrows(KeyNotFoundException.class, () -> loader.load("j7-c1"));
  }

  @Test
  void aSessionSaveRefusesANewCourseWhoseFolderHoldsFiles() throws Exception
  {
    String session = "j7-session";
    // Opens a snapshot session of the course type for the SYSTEM data source's id. The
    // two-argument form after the save closes it.
    run(new SessionProcedureQuery("course",
        DataSourceLoader.Default.getInstance().loadByBatchUid("SYSTEM").getId(), session));
    // An existing course whose folder is then given a file. J7-TAKEN gets a folder with a file but
    // no course row.
    run(new AdminSaveProcedureQuery(AdminCoursePersisterDbMap.MAP, site("j7-s0", "J7-OLD", "Old course")));
    folder("J7-OLD");
    folder("J7-TAKEN");

    // the existing course keeps its files; a new course without files is created
    List<CourseSite> rows = new ArrayList<CourseSite>(Arrays.asList(site("j7-s0", "J7-OLD", "Old course, renamed"),
        site("j7-s1", "J7-NEW", "New course"), site("j7-s2", "J7-TAKEN", "Taken folder")));
    // Of the three rows, the existing course is updated despite its files and j7-s1 is created.
    // j7-s2 comes back as the one error because it is new and its folder already holds files.
    Results results = CourseSitePersister.Default.getInstance().save(rows, session);
    run(new SessionProcedureQuery("course", session));

    assertEquals(1, results.getErrorCount());
    assertEquals("j7-s2", ((CourseSite) results.getError(0).getObject()).getBatchUid());
    CourseSiteLoader loader = CourseSiteLoader.Default.getInstance();
    assertEquals("Old course, renamed", loader.load("j7-s0").getTitle());
    assertEquals("New course", loader.load("j7-s1").getTitle());
    // The refused course has no row.
    assertThrows(KeyNotFoundException.class, () -> loader.load("j7-s2"));
  }
}
