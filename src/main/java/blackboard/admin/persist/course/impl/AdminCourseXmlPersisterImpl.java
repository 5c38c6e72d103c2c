/*
 * Builds the XML snapshot element for a course site or an organization. persistGroup makes the
 * root element and tags it with the runtime class's simple name. It then writes the batch uid as
 * the source id and fills child elements from the static Field tables. Each Field pairs a constant
 * from AdminCourseXmlDef with an attribute name and the attribute's value class. The group type,
 * description and timeframe tables go through persistNode, which drops a child element that ends
 * up empty. The extension table goes to the inherited persistExtensionNode.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.AdminCourse;
import blackboard.admin.data.course.AdminCourseXmlDef;
import blackboard.admin.persist.impl.AdminXmlPersister;
import blackboard.data.BbAttributes;
import blackboard.data.course.Course;

import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the course site and organization persisters for XML snapshot: a group element whose
 * DATA_TYPE_TOGGLE attribute names the record type.
 * 
 * @deprecated
 */
@Deprecated
public abstract class AdminCourseXmlPersisterImpl extends AdminXmlPersister implements AdminCourseXmlDef
{
  /**
   * Single-entry table, so the group type element appears only when the service level produces a
   * node.
   */
  public static final Field[] GROUPTYPE_FIELDS = { new Field(SERVICE_LEVEL, "ServiceLevelType", Course.ServiceLevel.class) };
  public static final Field[] DESCRIPTION_FIELDS = { new Field(COURSE_ID, "CourseId", String.class),
                                                     new Field(TITLE, "Title", String.class),
                                                     new Field(DESCRIPTION, "Description", String.class) };
  public static final Field[] TIMEFRAME_FIELDS = { new Field(START_DATE, "StartDate", Calendar.class),
                                                   new Field(END_DATE, "EndDate", Calendar.class) };
  /**
   * These fields are handed to persistExtensionNode rather than persistNode, so the base class
   * decides how they are written and whether an empty extension element is kept.
   */
  public static final Field[] EXTENSION_FIELDS = {
      new Field(DURATION, "DurationType", Course.Duration.class),
      new Field(ENROLLMENT_TYPE, "EnrollmentType", Course.Enrollment.class),
      new Field(AVAILABLE, "IsAvailable", Boolean.class),
      new Field(CATALOG, "ShowInCatalog", Boolean.class),
      new Field(DESCRIPTION_PAGE, "HasDescriptionPage", Boolean.class),
      new Field(LOCKOUT_INDICATOR, "IsLockedOut", Boolean.class),
      new Field(PACE, "PaceType", Course.Pace.class),
      new Field(ABSOLUTE_LIMIT, "AbsoluteLimit", Long.class),
      new Field(SOFT_LIMIT, "SoftLimit", Long.class),
      new Field(UPLOAD_LIMIT, "UploadLimit", Long.class),
      new Field(ENROLL_START, "EnrollmentStartDate", Calendar.class),
      new Field(ENROLL_END, "EnrollmentEndDate", Calendar.class),
      new Field(DAYS_OF_USE, "NumDaysOfUse", Integer.class),
      new Field(INSTITUTION, "InstitutionName", String.class),
      new Field(FEE, "Fee", Float.class),
      new Field(ALLOW_GUESTS, "AllowGuests", Boolean.class),
      new Field(ENROLL_ACCESS_CODE, "EnrollmentAccessCode", String.class),
      new Field(REPLACEMENT_BATCH_UID, "ReplacementBatchUid", String.class),
      new Field(TEMPLATE_BATCH_UID, "TemplateBatchUid", String.class),
      new Field(ALLOW_OBSERVERS, "AllowObservers", Boolean.class),
      new Field(LOCALE, "Locale", String.class),
      new Field(LOCALE_ENORCED_INDICATOR, "IsLocaleEnforced", Boolean.class),
      new Field(CLASSIFICATION_BATCH_UID, "ClassificationBatchUid", String.class) };

  protected Element persistGroup(AdminCourse obj, Document doc)
  {
    Element rootElement = createRootElement(obj, ADMIN_COURSE, doc);
    // The simple name of the runtime class is used here, for example CourseSite or Organization.
    // This lets one ADMIN_COURSE element name serve both record types while a reader can still
    // tell them apart.
    rootElement.setAttribute(DATA_TYPE_TOGGLE, obj.getClass().getSimpleName());
    BbAttributes attribs = obj.getBbAttributes();

    persistSourceIdNode(obj.getBatchUid(), rootElement, doc);
    // Children are appended in a fixed order: source id, group type, description, timeframe, then
    // extension. Reordering these calls changes the document layout.
    persistNode(attribs, rootElement, doc, GROUP_TYPE, GROUPTYPE_FIELDS);
    persistNode(attribs, rootElement, doc, DESCRIPTION_ELEMENT, DESCRIPTION_FIELDS);
    persistNode(attribs, rootElement, doc, TIMEFRAME, TIMEFRAME_FIELDS);
    persistExtensionNode(obj, rootElement, doc, EXTENSION_FIELDS);

    return rootElement;
  }

  /**
   * Appends an element holding the dirty fields, if there is any.
   */
  private void persistNode(BbAttributes attribs, Element rootElement, Document doc, String name, Field... fields)
  {
    Element childElement = doc.createElement(name);
    persistFields(attribs, childElement, doc, fields);
    // Without this check a bare tag would be written. For example, a course with only its title
    // set gets a description element but no group type or timeframe element.
    if (childElement.hasChildNodes())
    {
      rootElement.appendChild(childElement);
    }
  }
}
