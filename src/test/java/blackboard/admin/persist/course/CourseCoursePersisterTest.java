/*
 * Inserts two course sites once, then saves a parent/child link between them, loads it by the two
 * batch uids and by id, and removes it. A second test saves course standards sub-documents inside
 * a snapshot session and checks which rows were stored. The setup runs the course insert query
 * directly on the persistence manager.
 */
package blackboard.admin.persist.course;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.admin.persist.course.impl.AdminCourseCourseDbLoader;
import blackboard.admin.persist.course.impl.mapping.AdminCourseInsertDbMap;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.snapshot.persist.Results;
import blackboard.db.BbDatabase;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.course.CourseDbLoader;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Parent/child course links saved, loaded and removed through their Defaults, and course
 * standards sub-documents saved in a session.
 */
class CourseCoursePersisterTest
{
  @BeforeAll
  static void courses() throws Exception
  {
    // the course sites come in as CourseSitePersister.insert adds them after its licence check
    for (String uid : new String[] { "j9-parent", "j9-child" })
    {
      // The course id is the batch uid upper-cased, so j9-parent becomes J9-PARENT.
      CourseSite cs = new CourseSite();
      cs.setBatchUid(uid);
      cs.setCourseId(uid.toUpperCase());
      PersistenceServiceFactory.getInstance().getDbPersistenceManager()
          .runDbQuery(new AdminInsertProcedureQuery(AdminCourseInsertDbMap.MAP, cs), null);
    }
  }

  /**
   * Returns a fresh link naming the two courses by batch uid only. Remove is called with such an
   * object, so removal finds the row by the batch uid pair.
   */
  private static AdminCourseCourse link()
  {
    AdminCourseCourse link = new AdminCourseCourse();
    link.setParentGroupBatchUid("j9-parent");
    link.setChildGroupBatchUid("j9-child");
    return link;
  }

  @Test
  void courseLinksAreSavedLoadedAndRemoved() throws Exception
  {
    AdminCourseCourse saved = link();
    AdminCourseCoursePersister.Default.getInstance().save(saved);
    AdminCourseCourseLoader loader = AdminCourseCourseLoader.Default.getInstance();
    // Loading by the pair fills in the parent and child course ids, which must equal the ids the
    // core course loader finds for the same batch uids.
    AdminCourseCourse loaded = loader.load("j9-parent", "j9-child");
    CourseDbLoader courses = CourseDbLoader.Default.getInstance();
    assertEquals(courses.loadByBatchUid("j9-parent").getId(), loaded.getParentCourseId());
    assertEquals(courses.loadByBatchUid("j9-child").getId(), loaded.getChildCourseId());
    assertEquals(saved.getId(), loaded.getId());

    // a template load asserts the licence first; by id is what it runs for a template with an id
    AdminCourseCourse byId = ((AdminCourseCourseDbLoader) loader).loadById(loaded.getId());
    // The load by id resolves both batch uids back from the stored course ids.
    assertEquals("j9-parent", byId.getParentGroupBatchUid());
    assertEquals("j9-child", byId.getChildGroupBatchUid());

    AdminCourseCoursePersister.Default.getInstance().remove(link());
    assertThrows(KeyNotFoundException.class, () -> loader.load("j9-parent", "j9-child"));
  }

  @Test
  void standardSubDocumentsAreSavedInASession() throws Exception
  {
    CourseStandardSubDocumentPersister persister = CourseStandardSubDocumentPersister.Default.getInstance();
    // The sub-documents are saved inside a session opened for the SYSTEM data source and closed
    // after the batch.
    String session = persister.createSession("SYSTEM");
    CourseStandardSubDocument known = new CourseStandardSubDocument();
    known.setCourseBatchUid("j9-parent");
    known.setSubDocBatchUid("j9-doc-1");
    CourseStandardSubDocument unknown = new CourseStandardSubDocument();
    unknown.setCourseBatchUid("j9-nowhere");
    unknown.setSubDocBatchUid("j9-doc-2");
    // Results collects failures per object instead of throwing: the row for the unknown course
    // fails and the other is stored.
    Results results = persister.save(Arrays.asList(known, unknown), session);
    persister.closeSession(session);

    assertEquals(1, results.getErrorCount());
    assertEquals(unknown, results.getError(0).getObject());
    // The LIKE filter limits the check to this test's rows, and exactly one, j9-doc-1, must be
    // there.
    try (Connection con = BbDatabase.getDefaultInstance().getConnectionManager().getConnection();
         Statement st = con.createStatement();
         ResultSet rs = st.executeQuery("SELECT sub_doc_uid FROM lrn_stds_crs_main WHERE sub_doc_uid LIKE 'j9-%'"))
    {
      assertTrue(rs.next());
      assertEquals("j9-doc-1", rs.getString(1));
      assertFalse(rs.next());
    }
  }
}
