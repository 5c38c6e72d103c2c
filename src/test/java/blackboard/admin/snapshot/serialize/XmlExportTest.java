/*
 * Round-trip tests for the XML persisters, one per record type. Each test fills a record and has
 * its persister write an element into the DOM document. assertReadBack then serializes the
 * document, parses it back through RuntimeAuthority and compares the single resulting object with
 * the original. Only attributes marked dirty on the original are compared, so each test checks
 * exactly the fields it set.
 */
package blackboard.admin.snapshot.serialize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.admin.data.course.Enrollment;
import blackboard.admin.data.course.Organization;
import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.data.user.ObserverAssociation;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.category.CourseCategoryMembershipXmlPersister;
import blackboard.admin.persist.category.CourseCategoryXmlPersister;
import blackboard.admin.persist.category.OrganizationCategoryMembershipXmlPersister;
import blackboard.admin.persist.category.OrganizationCategoryXmlPersister;
import blackboard.admin.persist.course.AdminCourseCourseXmlPersister;
import blackboard.admin.persist.course.CourseSiteXmlPersister;
import blackboard.admin.persist.course.CourseStandardSubDocumentXmlPersister;
import blackboard.admin.persist.course.EnrollmentXmlPersister;
import blackboard.admin.persist.course.OrganizationMembershipXmlPersister;
import blackboard.admin.persist.course.OrganizationXmlPersister;
import blackboard.admin.persist.course.StaffAssignmentXmlPersister;
import blackboard.admin.persist.role.PortalRoleMembershipXmlPersister;
import blackboard.admin.persist.user.ObserverAssociationXmlPersister;
import blackboard.admin.persist.user.PersonXmlPersister;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.admin.snapshot.authority.RuntimeAuthority;
import blackboard.data.BbAttribute;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.persist.Id;
import blackboard.xml.XmlUtil;

import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.junit.jupiter.api.Test;

/**
 * Each XML persister writes the element that XmlParser reads back to an equal record: same
 * type, and every field set on the record is set on the copy to the same value.
 */
class XmlExportTest
{
  /**
   * Built in the constructor, so under JUnit Jupiter's default per-method lifecycle each test gets
   * a new document and its element becomes the only root; a DOM document takes just one.
   */
  private final Document _doc;

  XmlExportTest() throws Exception
  {
    _doc = XmlUtil.buildDocument();
  }

  /**
   * Appends the element, writes the document out as UTF-8 text and runs it through a
   * RuntimeAuthority in MANUAL mode with empty properties. It then requires one parsed object of
   * the same class whose dirty attributes match the original's.
   */
  private void assertReadBack(IAdminObject obj, Element element) throws Exception
  {
    // A null element means the caller's persister call was expected to fill _doc already, so
    // nothing more is appended.
    if (element != null)
      _doc.appendChild(element);
    String xml = XmlUtil.createEncodedStringFromDoc(_doc, false, "UTF-8");
    RuntimeAuthority authority = new RuntimeAuthority(new Properties(), new StringReader(xml), Authority.Operation.MANUAL);
    authority.execute();
    List<?> list = authority.getObjectList();

    // The XML text is the failure message, so a mismatch shows what was written.
    assertEquals(1, list.size(), xml);
    IAdminObject copy = (IAdminObject) list.get(0);
    assertEquals(obj.getClass(), copy.getClass());
    for (BbAttribute attr : obj.getBbAttributes().getBbAttributeList())
    {
      // Attributes the test never set stay clean and are skipped, so defaults that differ on the
      // parsed copy cannot fail the test.
      if (!attr.getIsDirty())
        continue;
      // Looked up by name, so the copy must use the same attribute names as the original.
      BbAttribute read = copy.getBbAttributes().getBbAttribute(attr.getName());
      assertTrue(read.getIsDirty(), attr.getName());
      // Both sides go through value(), so calendars are compared as instants.
      assertEquals(value(attr.getValue()), value(read.getValue()), attr.getName());
    }
  }

  /**
   * Calendar.equals also compares settings such as the time zone, so two calendars for the same
   * instant may differ. Comparing getTimeInMillis() checks only the instant; other values pass
   * through for plain equals.
   */
  private static Object value(Object v)
  {
    return v instanceof Calendar ? ((Calendar) v).getTimeInMillis() : v;
  }

  @Test
  void person() throws Exception
  {
    Person obj = new Person();
    obj.setBatchUid("p1");
    obj.setUserName("jdoe");
    obj.setPassword("secret");
    obj.setGivenName("Jane");
    obj.setFamilyName("Doe");
    obj.setEmailAddress("jd@example.org");
    obj.setStudentId("S-1");
    obj.setIsAvailable(false);
    obj.setReplacementBatchUid("p2");
    obj.setDataSourceBatchUid("DS1");
    obj.setRecStatus(IAdminObject.RecStatus.UPDATE);
    obj.setRowStatus(IAdminObject.RowStatus.DISABLED);
    // Sets the record's Id too, so the key is also part of the round trip.
    obj.setId(Id.generateId(obj.getDataType(), "_12_1"));
    assertReadBack(obj, PersonXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void observerAssociation() throws Exception
  {
    ObserverAssociation obj = new ObserverAssociation();
    obj.setObserverBatchUid("parent1");
    obj.setUsersBatchUid("p1");
    // One status set and nothing else but the two batch uids: the row status alone must survive.
    obj.setRowStatus(IAdminObject.RowStatus.SOFT_DELETE);
    assertReadBack(obj, ObserverAssociationXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void courseCategory() throws Exception
  {
    CourseCategory obj = new CourseCategory();
    obj.setBatchUid("cat1");
    obj.setTitle("Sciences");
    obj.setDescription("All sciences");
    // These flags are set by attribute name, not by a setter; the names must match the ones the
    // parser sets on the copy.
    obj.getBbAttributes().setBoolean("IsAvailable", false);
    obj.getBbAttributes().setBoolean("FrontPageInd", true);
    obj.setParentBatchUid("cat0");
    obj.setReplacementBatchUid("cat2");
    assertReadBack(obj, CourseCategoryXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void organizationCategory() throws Exception
  {
    OrganizationCategory obj = new OrganizationCategory();
    obj.setBatchUid("ocat1");
    obj.setTitle("Clubs");
    obj.getBbAttributes().setBoolean("IsRestricted", true);
    assertReadBack(obj, OrganizationCategoryXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void courseCategoryMembership() throws Exception
  {
    CourseCategoryMembership obj = new CourseCategoryMembership();
    obj.setCategoryBatchUid("cat1");
    obj.setCourseSiteBatchUid("c1");
    obj.getBbAttributes().setBoolean("IsAvailable", false);
    assertReadBack(obj, CourseCategoryMembershipXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void organizationCategoryMembership() throws Exception
  {
    OrganizationCategoryMembership obj = new OrganizationCategoryMembership();
    obj.setCategoryBatchUid("ocat1");
    obj.setOrganizationBatchUid("o1");
    // A membership with a DELETE record status must still export and parse as one object.
    obj.setRecStatus(IAdminObject.RecStatus.DELETE);
    assertReadBack(obj, OrganizationCategoryMembershipXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void courseSite() throws Exception
  {
    CourseSite obj = new CourseSite();
    obj.setBatchUid("c1");
    obj.setCourseId("BIO-101");
    obj.setTitle("Biology");
    // The ampersand must be escaped in the XML and come back as the same text.
    obj.setDescription("Cells & more");
    // The start date is at midnight and the end date has a time of day, so a lost time part shows
    // as a differing millisecond value.
    obj.setStartDate(new GregorianCalendar(2024, Calendar.SEPTEMBER, 1));
    obj.setEndDate(new GregorianCalendar(2025, Calendar.JUNE, 30, 23, 59, 59));
    obj.setDurationType(Course.Duration.DATE_RANGE);
    obj.setIsAvailable(true);
    // Long, int and float fields check that each number keeps its type. 12.5 is exact in binary
    // (25/2), so plain float equality holds after the text round trip.
    obj.setAbsoluteLimit(2048L);
    obj.setNumDaysOfUse(90);
    obj.setFee(12.5f);
    obj.setTemplateBatchUid("tpl1");
    obj.setClassificationBatchUid("cls1");
    obj.setDataSourceBatchUid("DS1");
    obj.setRowStatus(IAdminObject.RowStatus.DISABLED);
    assertReadBack(obj, CourseSiteXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void organization() throws Exception
  {
    Organization obj = new Organization();
    obj.setBatchUid("o1");
    obj.setOrganizationId("CHESS");
    obj.setTitle("Chess club");
    obj.setRecStatus(IAdminObject.RecStatus.ADD);
    assertReadBack(obj, OrganizationXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void enrollment() throws Exception
  {
    Enrollment obj = new Enrollment();
    obj.setCourseSiteBatchUid("c1");
    obj.setPersonBatchUid("p1");
    // The role comes from the core course membership type and must be read back as the same enum
    // value.
    obj.setRole(CourseMembership.Role.GUEST);
    obj.setInheritedFromGroupBatchUid("c0");
    obj.setRecStatus(IAdminObject.RecStatus.DELETE);
    assertReadBack(obj, EnrollmentXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void staffAssignment() throws Exception
  {
    StaffAssignment obj = new StaffAssignment();
    obj.setCourseSiteBatchUid("c1");
    obj.setPersonBatchUid("t1");
    obj.setRowStatus(IAdminObject.RowStatus.DISABLED);
    assertReadBack(obj, StaffAssignmentXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void organizationMembership() throws Exception
  {
    OrganizationMembership obj = new OrganizationMembership();
    obj.setOrganizationBatchUid("o1");
    obj.setPersonBatchUid("p1");
    obj.setDataSourceBatchUid("DS1");
    assertReadBack(obj, OrganizationMembershipXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void adminCourseCourse() throws Exception
  {
    AdminCourseCourse obj = new AdminCourseCourse();
    // Both sides of the parent/child link are batch uids; only those and the row status are
    // checked.
    obj.setParentGroupBatchUid("c1");
    obj.setChildGroupBatchUid("c1-section2");
    obj.setRowStatus(IAdminObject.RowStatus.ENABLED);
    assertReadBack(obj, AdminCourseCourseXmlPersister.Default.getInstance().persist(obj, _doc));
  }

  @Test
  void courseStandardSubDocument() throws Exception
  {
    CourseStandardSubDocument obj = new CourseStandardSubDocument();
    obj.setCourseBatchUid("c1");
    obj.setSubDocBatchUid("std-7");
    // This persister takes a list and its return value is not used. The test passes null below, so
    // assertReadBack appends nothing and parses whatever this call put in _doc.
    CourseStandardSubDocumentXmlPersister.Default.getInstance().persist(List.of(obj), _doc);
    assertReadBack(obj, null);
  }

  @Test
  void portalRoleMembership() throws Exception
  {
    PortalRoleMembership obj = new PortalRoleMembership();
    obj.setPersonBatchUid("p1");
    obj.setPortalRoleBatchUid("ALUMNI");
    obj.setDataSourceBatchUid("DS1");
    // The portal role is named by its batch uid, together with a data source and a row status.
    obj.setRowStatus(IAdminObject.RowStatus.DISABLED);
    assertReadBack(obj, PortalRoleMembershipXmlPersister.Default.getInstance().persist(obj, _doc));
  }
}
