/*
 * Inserts four course sites, one organization and three persons once, then exercises enrollments,
 * staff assignments and organization memberships through their persisters and loaders. One test
 * saves, loads by pair and by template, and removes. Another inserts the same enrollment twice. A
 * third saves staff assignments in a session batch while a thread log captures information
 * messages, to check that a single post-enrollment event names both courses touched. Each test
 * uses its own course and person pairs, so rows one leaves behind do not match another's lookups.
 */
package blackboard.admin.persist.course;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.Enrollment;
import blackboard.admin.data.course.Organization;
import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.course.impl.mapping.AdminCourseInsertDbMap;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.admin.snapshot.persist.Results;
import blackboard.data.course.Course;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.log.Log;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.persistence.PersistenceServiceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Enrollments, staff assignments and organization memberships saved, loaded and removed through
 * their Defaults, and a session batch save that sends the post-enrollment event.
 */
class MembershipPersisterTest
{
  /**
   * Course sites and the organization go through the same insert query, since an Organization is
   * passed as a Course. Persons are saved through PersonPersister.
   */
  @BeforeAll
  static void coursesAndPersons() throws Exception
  {
    // the course sites come in as CourseSitePersister.insert adds them after its licence check
    for (Course course : Arrays.asList(site(new CourseSite(), "j8-c1"), site(new CourseSite(), "j8-c2"),
                                       site(new CourseSite(), "j8-c3"), site(new CourseSite(), "j8-c4"),
                                       site(new Organization(), "j8-o1")))
      PersistenceServiceFactory.getInstance().getDbPersistenceManager()
          .runDbQuery(new AdminInsertProcedureQuery(AdminCourseInsertDbMap.MAP, course), null);
    for (String uid : new String[] { "j8-p1", "j8-p2", "j8-p3" })
    {
      Person p = new Person();
      p.setBatchUid(uid);
      // The user name drops the hyphen, so j8-p1 becomes j8p1.
      p.setUserName(uid.replace("-", ""));
      p.setGivenName("Ann");
      p.setFamilyName("Member");
      PersonPersister.Default.getInstance().save(p);
    }
  }

  /**
   * Sets the batch uid, the upper-cased course id and a title on either a course site or an
   * organization, and returns the same object.
   */
  private static Course site(Course course, String batchUid)
  {
    course.setBatchUid(batchUid);
    course.setCourseId(batchUid.toUpperCase());
    course.setTitle("Course " + batchUid);
    return course;
  }

  private static Enrollment enrollment(String course, String person)
  {
    Enrollment e = new Enrollment();
    e.setCourseSiteBatchUid(course);
    e.setPersonBatchUid(person);
    return e;
  }

  @Test
  void membershipsAreSavedLoadedAndRemoved() throws Exception
  {
    EnrollmentLoader enrollments = EnrollmentLoader.Default.getInstance();
    Enrollment quiet = enrollment("j8-c1", "j8-p1");
    // A Notes attribute set on only this enrollment lets the template load below single it out.
    quiet.getBbAttributes().setString("Notes", "quiet");
    EnrollmentPersister.Default.getInstance().save(quiet);
    EnrollmentPersister.Default.getInstance().insert(enrollment("j8-c1", "j8-p2"));
    Enrollment loaded = enrollments.load("j8-c1", "j8-p1");
    assertEquals(quiet.getId(), loaded.getId());
    assertEquals("j8-p1", loaded.getPersonBatchUid());
    assertEquals("j8-c1", loaded.getCourseSiteBatchUid());

    // A template with only the course batch uid matches both enrollments in j8-c1. Adding the
    // Notes attribute narrows the result to the one saved with it.
    Enrollment template = new Enrollment();
    template.setCourseSiteBatchUid("j8-c1");
    assertEquals(2, enrollments.load(template).size());
    template.getBbAttributes().setString("Notes", "quiet");
    List<Enrollment> noted = enrollments.load(template);
    assertEquals(1, noted.size());
    assertEquals("j8-p1", noted.get(0).getPersonBatchUid());

    StaffAssignment staff = new StaffAssignment();
    staff.setCourseSiteBatchUid("j8-c2");
    staff.setPersonBatchUid("j8-p2");
    StaffAssignmentPersister.Default.getInstance().save(staff);
    assertEquals(staff.getId(), StaffAssignmentLoader.Default.getInstance().load("j8-c2", "j8-p2").getId());

    OrganizationMembership member = new OrganizationMembership();
    member.setOrganizationBatchUid("j8-o1");
    member.setPersonBatchUid("j8-p1");
    OrganizationMembershipPersister.Default.getInstance().save(member);
    OrganizationMembershipLoader members = OrganizationMembershipLoader.Default.getInstance();
    assertEquals("j8-o1", members.load("j8-o1", "j8-p1").getOrganizationBatchUid());

    // Removal takes a fresh object naming the course and person by batch uid, with no id set.
    EnrollmentPersister.Default.getInstance().remove(enrollment("j8-c1", "j8-p2"));
    assertThrows(KeyNotFoundException.class, () -> enrollments.load("j8-c1", "j8-p2"));
    OrganizationMembershipPersister.Default.getInstance().remove(member);
    // Once the membership is removed, a template load returns an empty list rather than throwing.
    assertTrue(members.load(member).isEmpty());
  }

  @Test
  void insertingAMembershipTwiceIsAConstraintViolation() throws Exception
  {
    EnrollmentPersister persister = EnrollmentPersister.Default.getInstance();
    persister.insert(enrollment("j8-c2", "j8-p1"));
    // The second insert of the same course and person fails, and the exception message is the name
    // of the violated unique key.
    ConstraintViolationException e = assertThrows(ConstraintViolationException.class,
        () -> persister.insert(enrollment("j8-c2", "j8-p1")));
    assertEquals("COURSE_USERS_AK1", e.getMessage());
  }

  @Test
  void aSessionBatchSaveSendsThePostEnrollmentEventForTheCoursesTouched() throws Exception
  {
    List<String> info = new ArrayList<String>();
    // Replaces this thread's default log with one that keeps only INFORMATION messages. The form
    // that takes a throwable drops it and goes through the same filter.
    LogServiceFactory.getInstance().setDefaultThreadLog(new Log()
    {
      public void log(String message, LogService.Verbosity verbosity)
      {
        if (verbosity == LogService.Verbosity.INFORMATION)
          info.add(message);
      }

      public void log(String message, Throwable t, LogService.Verbosity verbosity)
      {
        log(message, verbosity);
      }

      public LogService.Verbosity getVerbosityLevel()
      {
        return LogService.Verbosity.DEBUG;
      }
    });
    try
    {
      StaffAssignmentPersister persister = StaffAssignmentPersister.Default.getInstance();
      String session = persister.createSession("SYSTEM");
      List<StaffAssignment> rows = new ArrayList<StaffAssignment>();
      for (String course : new String[] { "j8-c3", "j8-c4" })
      {
        StaffAssignment sa = new StaffAssignment();
        sa.setCourseSiteBatchUid(course);
        sa.setPersonBatchUid("j8-p3");
        rows.add(sa);
      }
      Results results = persister.save(rows, session);
      persister.closeSession(session);

      assertEquals(0, results.getErrorCount());
      CourseSiteLoader courses = CourseSiteLoader.Default.getInstance();
      Set<String> ids = new TreeSet<String>(Arrays.asList(courses.load("j8-c3").getId().toExternalString(),
                                                          courses.load("j8-c4").getId().toExternalString()));
      // The TreeSet sorts the two external ids and prints them as "[id3, id4]". A single message
      // listing both therefore means the batch sent one event for the courses touched, not one
      // event per row.
      assertEquals(Arrays.asList("Post-enrollment event for courses " + ids), info);
      StaffAssignment template = new StaffAssignment();
      template.setPersonBatchUid("j8-p3");
      assertEquals(2, StaffAssignmentLoader.Default.getInstance().load(template).size());
    }
    finally
    {
      // Cleared in finally, so the capturing log does not outlive the test even when an assertion
      // fails.
      LogServiceFactory.getInstance().setDefaultThreadLog(null);
    }
  }
}
