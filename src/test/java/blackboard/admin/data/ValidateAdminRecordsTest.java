/*
 * Checks record validation: a valid course passes and gains a data source id, while too-long,
 * non-ASCII, empty or unset values each raise a ValidationException whose message names the field
 * or asks for a value.
 */
package blackboard.admin.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.data.ValidationException;
import blackboard.data.datasource.BbDataSource;
import blackboard.persist.Id;

import org.junit.jupiter.api.Test;

/**
 * Records validate against the field rules, with messages from the "snapshot" bundle.
 */
class ValidateAdminRecordsTest
{
  /**
   * Baseline course that passes validation; each case breaks one field of a fresh copy, so only
   * that field is reported.
   */
  private static CourseSite goodCourse()
  {
    CourseSite c = new CourseSite();
    // Underscores, hyphens and dots are all accepted in a course id.
    c.setCourseId("math_101-a.b");
    c.setBatchUid("math_101");
    c.setTitle("Mathematics");
    return c;
  }

  @Test
  void goodRecordPassesAndGetsTheDefaultDataSource() throws Exception
  {
    CourseSite c = goodCourse();
    c.validate();
    // validate fills in the data source id, since goodCourse never sets one.
    assertEquals(Id.toId(BbDataSource.DATA_TYPE, 2L), c.getDataSourceId());
  }

  @Test
  void tooLongFieldOrNonAsciiCourseIdFailsWithBundleMessage()
  {
    CourseSite c = goodCourse();
    // 256 characters is over the title limit; the single warning shows that only this field
    // failed.
    c.setTitle("t".repeat(256));
    ValidationException ve = assertThrows(ValidationException.class, c::validate);
    assertEquals(1, ve.getWarnings().size());
    assertTrue(ve.getMessage().contains("Invalid value in field Title"), ve.getMessage());

    c = goodCourse();
    // The é makes the id fail even though its length is fine.
    c.setCourseId("math\u00e9101");
    ve = assertThrows(ValidationException.class, c::validate);
    assertTrue(ve.getMessage().contains("Invalid value in field CourseId"), ve.getMessage());

    PortalRoleMembership m = new PortalRoleMembership();
    m.setPersonBatchUid("p".repeat(257));
    m.setPortalRoleBatchUid("staff");
    ve = assertThrows(ValidationException.class, m::validate);
    assertTrue(ve.getMessage().contains("Invalid value in field PersonBatchUid"), ve.getMessage());
  }

  @Test
  void emptyRequiredFieldIsRefused()
  {
    DataSource ds = new DataSource();
    // An empty string is reported as an invalid value of the field.
    ds.setBatchUid("");
    ValidationException ve = assertThrows(ValidationException.class, ds::validate);
    assertTrue(ve.getMessage().contains("Invalid value in field BatchUid"), ve.getMessage());

    CourseStandardSubDocument doc = new CourseStandardSubDocument();
    doc.setSubDocBatchUid("sub1");
    // Only the sub document batch uid is set, so one required field stays unset, giving a single
    // warning with the required-value text.
    ve = assertThrows(ValidationException.class, doc::validate);
    assertEquals(1, ve.getWarnings().size());
    assertTrue(ve.getMessage().contains("A value is required."), ve.getMessage());
  }
}
