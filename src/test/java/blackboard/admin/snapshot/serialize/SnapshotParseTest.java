/*
 * Checks that snapshot feeds become admin records. An XML enterprise document goes through
 * RuntimeAuthority.execute(), while pipe-delimited course, enrollment, integration-course and
 * standards files go through run, which wires a fresh authority to a given parser and then calls
 * init and parse directly. Each test reads records back from the authority's object list and
 * checks their fields, rec and row status, dirty flags and the raw text kept under "embed". The
 * last tests expect SnapshotException for a bad header, and expect row errors to be logged until
 * the max.error.count setting is passed.
 */
package blackboard.admin.snapshot.serialize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.admin.data.course.Enrollment;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.snapshot.SnapshotException;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.admin.snapshot.authority.RuntimeAuthority;
import blackboard.admin.snapshot.config.OverriddenSnapshotSettingsHelper;
import blackboard.admin.snapshot.serialize.course.CourseSiteDelimitedParser;
import blackboard.admin.snapshot.serialize.course.CourseStandardSubDocumentDelimitedParser;
import blackboard.admin.snapshot.serialize.course.EnrollmentDelimitedParser;
import blackboard.admin.snapshot.serialize.course.IntegrationCourseSiteDelimitedParser;
import blackboard.data.course.CourseMembership;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Snapshot text, XML or delimited, through an authority and its parser into records.
 */
class SnapshotParseTest
{
  /**
   * keyValues must come in key, value pairs, such as ("max.error.count", "1"); an odd count throws
   * ArrayIndexOutOfBoundsException when the loop reads keyValues[i + 1] for the last key.
   */
  private static Properties settings(String... keyValues)
  {
    Properties props = new Properties();
    // The delimiter is set before the pairs, so a caller pair with the same key would replace it.
    props.setProperty("data.delimeter", "|");
    for (int i = 0; i < keyValues.length; i += 2)
      props.setProperty(keyValues[i], keyValues[i + 1]);
    return props;
  }

  /** Parses behind the parser's licence check (execute() refuses on this unlicensed stand-in). */
  private static List<?> run(Parser parser, String text, String... keyValues) throws Exception
  {
    // Authority and parser each get their own StringReader over the same text, because a reader
    // can be read through only once.
    RuntimeAuthority authority = new RuntimeAuthority(settings(keyValues), new StringReader(text), parser,
                                                      Authority.Operation.MANUAL);
    // init must come before parse; only after parse does the authority's object list hold the
    // records that are returned.
    parser.init(authority, new StringReader(text));
    parser.parse();
    return authority.getObjectList();
  }

  @Test
  void xmlEnterpriseGivesPersonsCourseSitesAndMemberships() throws Exception
  {
    // The person carries recstatus 1 and x_bb_row_status 2, and the asserts expect ADD and
    // DISABLED. The group carries recstatus 2 and no row status, and the asserts expect UPDATE and
    // ENABLED. The membership links member p1 to group c1 with the STUDENT role.
    String xml = "<enterprise>"
        + "<person recstatus='1'><sourcedid><source>SIS</source><id>p1</id></sourcedid><userid>jdoe</userid>"
        + "<name><n><family>Doe</family><given>Jane</given></n></name><email>jd@example.org</email>"
        + "<extension><x_bb_datasource_key>DS1</x_bb_datasource_key><x_bb_row_status>2</x_bb_row_status></extension></person>"
        + "<group recstatus='2'><sourcedid><id>c1</id></sourcedid><description><short>BIO-101</short>"
        + "<long>Biology</long></description><extension><x_bb_available>Y</x_bb_available></extension></group>"
        + "<membership><sourcedid><id>c1</id></sourcedid><member><sourcedid><id>p1</id></sourcedid>"
        + "<idtype>1</idtype><role roletype='STUDENT'/></member></membership></enterprise>";
    // This constructor takes no parser, so the test relies on execute() alone to read the XML; the
    // three records are expected in document order: person, course site, enrollment.
    RuntimeAuthority authority = new RuntimeAuthority(new Properties(), new StringReader(xml), Authority.Operation.MANUAL);
    authority.execute();
    List<?> list = authority.getObjectList();

    assertEquals(3, list.size());
    Person person = (Person) list.get(0);
    assertEquals("p1", person.getBatchUid());
    assertEquals("jdoe", person.getUserName());
    assertEquals("Jane", person.getGivenName());
    assertEquals("Doe", person.getFamilyName());
    assertEquals("jd@example.org", person.getEmailAddress());
    assertEquals("DS1", person.getDataSourceBatchUid());
    assertEquals(IAdminObject.RecStatus.ADD, person.getRecStatus());
    assertEquals(IAdminObject.RowStatus.DISABLED, person.getRowStatus());
    CourseSite site = (CourseSite) list.get(1);
    assertEquals("c1", site.getBatchUid());
    assertEquals("BIO-101", site.getCourseId());
    assertEquals("Biology", site.getTitle());
    assertTrue(site.getIsAvailable());
    assertEquals(IAdminObject.RecStatus.UPDATE, site.getRecStatus());
    assertEquals(IAdminObject.RowStatus.ENABLED, site.getRowStatus());
    Enrollment enrollment = (Enrollment) list.get(2);
    assertEquals("c1", enrollment.getCourseSiteBatchUid());
    assertEquals("p1", enrollment.getPersonBatchUid());
    assertEquals(CourseMembership.Role.STUDENT, enrollment.getRole());
    // The membership's source XML is kept on the enrollment under the "embed" attribute.
    assertTrue(enrollment.getBbAttributes().getString("embed").startsWith("<membership>"));
  }

  @Test
  void courseFileGivesCourseSitesWithControlledFieldsNotDirty() throws Exception
  {
    String text = "external_course_key|course_id|course_name|available_ind|row_status\n"
                + "k1|BIO-101|Biology|Y|disabled\n";
    // course_name is listed in group.bb.controlled.fields, so Title is expected to stay clean
    // while CourseId is dirty. The same row expects available_ind Y to give true, row_status
    // "disabled" to give DISABLED, and "embed" to hold the whole data line.
    List<?> list = run(new CourseSiteDelimitedParser(), text, "group.bb.controlled.fields", "course_name");

    CourseSite site = (CourseSite) list.get(0);
    assertEquals("k1", site.getBatchUid());
    assertEquals("BIO-101", site.getCourseId());
    assertEquals("Biology", site.getTitle());
    assertTrue(site.getIsAvailable());
    assertEquals(IAdminObject.RowStatus.DISABLED, site.getRowStatus());
    assertTrue(site.getBbAttributes().getBbAttribute("CourseId").getIsDirty());
    assertFalse(site.getBbAttributes().getBbAttribute("Title").getIsDirty());
    assertEquals("k1|BIO-101|Biology|Y|disabled", site.getBbAttributes().getString("embed"));
  }

  @Test
  void courseFileOverrideOfDiscussionStarterPostsIsUndoneAfterTheCourse() throws Exception
  {
    String text = "external_course_key|course_id|excludediscussionstarterposts\nk1|BIO-101|true\n";
    // No extra settings are passed, so only the "|" delimiter applies; the
    // excludediscussionstarterposts value true travels in the site's attributes.
    CourseSite site = (CourseSite) run(new CourseSiteDelimitedParser(), text).get(0);
    CloneConfig config = new CloneConfig();
    // forum1 is the original included object, and it must survive the override.
    config.includeObject(CloneConfig.Area.DISCUSSION_BOARD, "forum1");

    OverriddenSnapshotSettingsHelper helper = new OverriddenSnapshotSettingsHelper(config);
    // Applying the site's attributes adds "excludeStarterPosts" to the DISCUSSION_BOARD set.
    // restoreOriginalSnapshotSettings must then bring the set back to exactly {forum1}, so the
    // override does not carry over into later courses.
    helper.updateCloneConfigWithOverriddenSettings(site.getBbAttributes());
    assertTrue(config.getIncludedObjects(CloneConfig.Area.DISCUSSION_BOARD).contains("excludeStarterPosts"));
    helper.restoreOriginalSnapshotSettings();
    assertEquals(Set.of("forum1"), config.getIncludedObjects(CloneConfig.Area.DISCUSSION_BOARD));
  }

  @Test
  void enrollmentIntegrationCourseAndStandardsFiles() throws Exception
  {
    // row_status "0" is expected to give ENABLED, and the role text STUDENT maps to
    // CourseMembership.Role.STUDENT.
    Enrollment enrollment = (Enrollment) run(new EnrollmentDelimitedParser(),
        "external_course_key|external_person_key|role|row_status\nk1|p1|STUDENT|0\n").get(0);
    assertEquals("k1", enrollment.getCourseSiteBatchUid());
    assertEquals("p1", enrollment.getPersonBatchUid());
    assertEquals(CourseMembership.Role.STUDENT, enrollment.getRole());
    assertEquals(IAdminObject.RowStatus.ENABLED, enrollment.getRowStatus());

    // The integration file keys the course by course_id and batch_uid labels instead of
    // external_course_key.
    CourseSite site = (CourseSite) run(new IntegrationCourseSiteDelimitedParser(), "course_id|batch_uid\nBIO-101|k1\n").get(0);
    assertEquals("BIO-101", site.getCourseId());
    assertEquals("k1", site.getBatchUid());

    // course_key becomes the course batch uid and std_sub_doc_key becomes the sub-document batch
    // uid.
    CourseStandardSubDocument doc = (CourseStandardSubDocument) run(new CourseStandardSubDocumentDelimitedParser(),
        "course_key|std_sub_doc_key\nk1|std-7\n").get(0);
    assertEquals("k1", doc.getCourseBatchUid());
    assertEquals("std-7", doc.getSubDocBatchUid());
  }

  @Test
  void headerWithoutARequiredFieldOrWithAnUnknownLabelIsRefused()
  {
    // The first header lacks external_course_key, which every accepted course file above carries;
    // the second adds the unknown label "colour". Each must throw SnapshotException from init or
    // parse.
    assertThrows(SnapshotException.class, () -> run(new CourseSiteDelimitedParser(), "course_id|course_name\nBIO-101|Biology\n"));
    assertThrows(SnapshotException.class, () -> run(new EnrollmentDelimitedParser(),
                                                    "external_course_key|external_person_key|colour\nk1|p1|red\n"));
  }

  @Test
  void badRowsAreLoggedAndTheRunStopsPastMaxErrorCount() throws Exception
  {
    StringWriter log = new StringWriter();
    CourseSiteDelimitedParser parser = new CourseSiteDelimitedParser();
    String text = "external_course_key|fee\nk1|cheap\nk2|free\nk3|1\n";
    // This constructor takes a writer that receives the error log. error.delimeter " - " separates
    // a bad row from its message, and max.error.count 1 sets the error limit.
    Authority authority = new Authority(settings("max.error.count", "1", "error.delimeter", " - "), log, parser,
                                        new StringReader(text), Authority.Operation.MANUAL);

    parser.init(authority, new StringReader(text));
    // The k1 row is logged as "k1|cheap - " followed by its message. parse still throws, and the
    // log holds nothing about k2, so the run stops before a second row error is written.
    assertThrows(SnapshotException.class, parser::parse);
    assertTrue(log.toString().startsWith("k1|cheap - "));
    assertFalse(log.toString().contains("k2"));
  }
}
