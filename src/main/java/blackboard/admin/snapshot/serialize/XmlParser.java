/*
 * Turns an XML snapshot feed into admin objects and hands each one to the authority. init stores
 * the authority and reader, and execute must come after it: execute builds a DOM with external
 * entities and external DTD loading turned off, then walks the tree from the root element. The
 * walk looks up each element's name in the handler map filled by the constructor. An element with
 * no handler is descended into. A handled element is built by its reader method, given its record
 * status, extension fields and embed text, and passed to addAdminObject. An exception while
 * reading one record is logged with that element's XML and only that record is dropped.
 */
package blackboard.admin.snapshot.serialize;

import blackboard.admin.data.AdminObjectXmlDef;
import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.category.AdminCategory;
import blackboard.admin.data.category.CategoryMembershipXmlDef;
import blackboard.admin.data.category.CategoryXmlDef;
import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.admin.data.course.AdminCourse;
import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.data.course.AdminCourseXmlDef;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.admin.data.course.Enrollment;
import blackboard.admin.data.course.IMembership;
import blackboard.admin.data.course.Membership;
import blackboard.admin.data.course.MembershipXmlDef;
import blackboard.admin.data.course.Organization;
import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.data.role.PortalRoleMembership;
import blackboard.admin.data.role.PortalRoleMembershipXmlDef;
import blackboard.admin.data.user.ObserverAssociation;
import blackboard.admin.data.user.ObserverAssociationXmlDef;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.category.impl.AdminCategoryXmlPersisterImpl;
import blackboard.admin.persist.category.impl.CategoryMembershipXmlPersisterImpl;
import blackboard.admin.persist.course.impl.AdminCourseXmlPersisterImpl;
import blackboard.admin.persist.course.impl.MembershipXmlPersisterImpl;
import blackboard.admin.persist.impl.AdminXmlPersister;
import blackboard.admin.persist.user.impl.PersonXmlPersisterImpl;
import blackboard.admin.snapshot.SnapshotException;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.admin.snapshot.config.MsgConstants;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.base.BbEnum;
import blackboard.data.course.CourseMembership;
import blackboard.data.datasource.BbDataSource;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.xml.XmlUtil;

import java.io.Reader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads an enterprise document as the XML persisters write it: one record per person, group,
 * membership, category, category_membership, portal_role_membership, observer_membership and
 * course_std_sub_doc_associations element, found at any depth below other elements. A record
 * keeps its x_bb_embedded_source, or else its own XML text, in the attribute "embed". An element
 * that cannot be read is logged and skipped.
 */
public class XmlParser implements IParser, AdminObjectXmlDef
{
  /**
   * Set by init. execute and readElement call it for the configuration message, the logger and
   * addAdminObject, so init has to run first or those calls throw NullPointerException.
   */
  private Authority _authority;
  private Reader _reader;
  /**
   * Used in this class only to turn the extension's numeric row status into a RowStatus.
   */
  private final ConversionUtility _conversionUtil = new ConversionUtility();
  /**
   * Keyed by exact node name. The factory in execute is not made namespace-aware, so a prefixed
   * element name does not match a key and that element is descended into as a plain container.
   */
  private final Map<String, IXmlHandler> _handlers = new HashMap<String, IXmlHandler>();

  /**
   * Registers eight handlers, one per record element name. Each anonymous handler only forwards
   * the element to its private reader, so adding a record type means one more put here and one
   * more reader method.
   */
  public XmlParser()
  {
    _handlers.put(PersonXmlPersisterImpl.PERSON, new IXmlHandler()
    {
      public IAdminObject handle(Element element) throws Exception
      {
        return readPerson(element);
      }
    });
    _handlers.put(AdminCourseXmlDef.ADMIN_COURSE, new IXmlHandler()
    {
      public IAdminObject handle(Element element) throws Exception
      {
        return readGroup(element);
      }
    });
    _handlers.put(MembershipXmlDef.MEMBERSHIP, new IXmlHandler()
    {
      public IAdminObject handle(Element element) throws Exception
      {
        return readMembership(element);
      }
    });
    _handlers.put(CategoryXmlDef.CATEGORY, new IXmlHandler()
    {
      public IAdminObject handle(Element element) throws Exception
      {
        return readCategory(element);
      }
    });
    _handlers.put(CategoryMembershipXmlDef.CATEGORY_MEMBERSHIP, new IXmlHandler()
    {
      public IAdminObject handle(Element element) throws Exception
      {
        return readCategoryMembership(element);
      }
    });
    _handlers.put(PortalRoleMembershipXmlDef.PORTAL_ROLE_MEMBERSHIP, new IXmlHandler()
    {
      public IAdminObject handle(Element element) throws Exception
      {
        return readPortalRoleMembership(element);
      }
    });
    _handlers.put(ObserverAssociationXmlDef.OBSERVER_MEMBERSHIP, new IXmlHandler()
    {
      public IAdminObject handle(Element element) throws Exception
      {
        return readObserverAssociation(element);
      }
    });
    _handlers.put(AdminCourseXmlDef.ASSOCIATIONS, new IXmlHandler()
    {
      public IAdminObject handle(Element element) throws Exception
      {
        return readCourseStandardSubDocument(element);
      }
    });
  }

  /**
   * Stores the collaborators only; nothing is read until execute.
   */
  public void init(Authority authority, Reader reader)
  {
    _authority = authority;
    _reader = reader;
  }

  /**
   * The whole reader is parsed into memory before any record is handed on, so a document that is
   * not well formed yields no objects at all.
   */
  public void execute() throws SnapshotException
  {
    Element root;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // These three features stop the parser from resolving external general entities, external
      // parameter entities and an external DTD named in the document, so parsing uses only the
      // reader's own text.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      root = factory.newDocumentBuilder().parse(new InputSource(_reader))
          .getDocumentElement();
    }
    catch (Exception e)
    {
      // Any parser or setup failure becomes a SnapshotException holding the configured general
      // parser message, a space and the cause's message; the cause itself is not attached.
      throw new SnapshotException(_authority.getConfigurationManager().getMessage(MsgConstants.MSG_PARSER_GENERAL)
                                  + " " + e.getMessage());
    }
    // Dispatch starts at the document element, which can itself be a record.
    readElement(root);
  }

  /**
   * Depth-first, in document order. Text, comment and other non-element children are skipped. A
   * handled element's children are never visited, so a record nested inside another record is not
   * read on its own. Example: a wrapper element with no handler that holds two group elements
   * gives two separate readGroup calls.
   */
  private void readElement(Element element) throws SnapshotException
  {
    IXmlHandler handler = _handlers.get(element.getNodeName());
    if (handler == null)
    {
      for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (n instanceof Element)
          readElement((Element) n);
      }
      return;
    }
    IAdminObject obj;
    try
    {
      // readAdminFields runs after the type-specific reader, so record status, ids and embed text
      // are set on the finished object. An exception from either call drops the record.
      obj = handler.handle(element);
      readAdminFields(obj, element);
    }
    catch (Exception e)
    {
      // The log entry holds the element's serialized XML, or only its name if serializing fails.
      // The walk then carries on with the next sibling.
      _authority.getLogger().logError(toText(element), e);
      return;
    }
    // Only records read without an exception reach the authority, and they arrive in document
    // order.
    _authority.addAdminObject(obj);
  }

  /**
   * The recstatus attribute and the admin fields of the extension.
   */
  private void readAdminFields(IAdminObject obj, Element element) throws PersistenceException
  {
    // The recstatus attribute is optional; when it is absent the object keeps the record status it
    // was built with.
    if (element.hasAttribute(REC_STATUS))
      obj.setRecStatus(IAdminObject.RecStatus.fromExternalString(element.getAttribute(REC_STATUS)));
    String embed = null;
    // Every extension child is optional, and a missing one leaves that field as constructed. The
    // embed text is looked up only inside the extension.
    Element extension = getChild(element, EXTENSION);
    if (extension != null)
    {
      String text = XmlUtil.getElementValue(extension, DATA_SOURCE_BATCH_UID);
      if (text != null)
        obj.setDataSourceBatchUid(text);
      text = XmlUtil.getElementValue(extension, ROW_STATUS);
      // The row status is a numeric code mapped through ConversionUtility, so "2" gives DISABLED.
      // A code outside 0 to 4 throws IllegalArgumentException, which drops the whole record.
      if (text != null)
        obj.setRowStatus(_conversionUtil.intToRowStatus(XmlUtil.parseInteger(text)));
      text = XmlUtil.getElementValue(extension, INTERNAL_DATA_SOURCE);
      // The data source id is typed as BbDataSource, while the internal id on the next lines takes
      // the object's own data type.
      if (text != null)
        obj.setDataSourceId(Id.generateId(BbDataSource.DATA_TYPE, text));
      text = XmlUtil.getElementValue(extension, INTERNAL_ID);
      if (text != null)
        obj.setId(Id.generateId(obj.getDataType(), text));
      embed = XmlUtil.getElementValue(extension, EMBEDDED_SOURCE);
    }
    // Prefers the extension's embedded source. Otherwise it uses the full record element
    // serialized without an XML declaration. toText never returns null, so every record read here
    // gets an embed value.
    obj.getBbAttributes().setString(AdminXmlPersister.EMBED, embed != null ? embed : toText(element));
  }

  private IAdminObject readPerson(Element element)
  {
    Person obj = new Person();
    // getBatchUid is evaluated twice, each time by a fresh scan of the children; a missing
    // sourcedid leaves the batch uid unset.
    if (getBatchUid(element) != null)
      obj.setBatchUid(getBatchUid(element));
    Element userId = getChild(element, PersonXmlPersisterImpl.USER_ID);
    if (userId != null)
    {
      // The user name is the whole text content of userid. The password is taken only when the
      // attribute is present, so an absent attribute does not set an empty password.
      obj.setUserName(userId.getTextContent());
      if (userId.hasAttribute(PersonXmlPersisterImpl.PASSWORD))
        obj.setPassword(userId.getAttribute(PersonXmlPersisterImpl.PASSWORD));
    }
    // getChild returns null for a null parent, so a person with no name element passes null here
    // instead of failing on the inner lookup.
    AdminXmlPersister.readFields(obj.getBbAttributes(),
        getChild(getChild(element, PersonXmlPersisterImpl.NAME), PersonXmlPersisterImpl.N),
        PersonXmlPersisterImpl.NAME_FIELDS);
    // The email is set only when the element exists.
    String email = XmlUtil.getElementValue(element, PersonXmlPersisterImpl.EMAIL);
    if (email != null)
      obj.setEmailAddress(email);
    AdminXmlPersister.readFields(obj.getBbAttributes(), getChild(element, EXTENSION),
        PersonXmlPersisterImpl.EXTENSION_FIELDS);
    return obj;
  }

  private IAdminObject readGroup(Element element)
  {
    // getAttribute returns an empty string when the attribute is absent. So only a toggle equal to
    // Organization's simple class name gives an Organization; any other value, or none, gives a
    // CourseSite.
    AdminCourse obj = Organization.class.getSimpleName().equals(element.getAttribute(AdminCourseXmlDef.DATA_TYPE_TOGGLE))
        ? new Organization() : new CourseSite();
    if (getBatchUid(element) != null)
      obj.setBatchUid(getBatchUid(element));
    // Each section is read from its own child with the field list the course persister writes for
    // it; a missing child passes null, as with the person name.
    AdminXmlPersister.readFields(obj.getBbAttributes(), getChild(element, AdminCourseXmlDef.GROUP_TYPE),
        AdminCourseXmlPersisterImpl.GROUPTYPE_FIELDS);
    AdminXmlPersister.readFields(obj.getBbAttributes(), getChild(element, AdminCourseXmlDef.DESCRIPTION_ELEMENT),
        AdminCourseXmlPersisterImpl.DESCRIPTION_FIELDS);
    AdminXmlPersister.readFields(obj.getBbAttributes(), getChild(element, AdminCourseXmlDef.TIMEFRAME),
        AdminCourseXmlPersisterImpl.TIMEFRAME_FIELDS);
    AdminXmlPersister.readFields(obj.getBbAttributes(), getChild(element, EXTENSION),
        AdminCourseXmlPersisterImpl.EXTENSION_FIELDS);
    return obj;
  }

  /**
   * The type comes from DATA_TYPE_TOGGLE; without it, idtype 2 reads as a course-course
   * membership and anything else as an enrollment.
   */
  private IAdminObject readMembership(Element element)
  {
    // The member child is read first because its idtype decides the type when no toggle attribute
    // is present.
    Element member = getChild(element, MembershipXmlDef.MEMBER_ELEMENT);
    int idType = XmlUtil.parseInteger(XmlUtil.getElementValue(member, MembershipXmlDef.ID_TYPE));
    // Empty when the attribute is absent, which the length test below relies on.
    String type = element.getAttribute(MembershipXmlDef.DATA_TYPE_TOGGLE);
    IMembership obj;
    // A toggle naming a class wins over the idtype, so an unknown non-empty toggle gives an
    // Enrollment even when the idtype is the course-course one.
    if (StaffAssignment.class.getSimpleName().equals(type))
      obj = new StaffAssignment();
    else if (OrganizationMembership.class.getSimpleName().equals(type))
      obj = new OrganizationMembership();
    else if (AdminCourseCourse.class.getSimpleName().equals(type)
             || (type.length() == 0 && idType == IMembership.IdType.CourseCourse.getTypeInt()))
      obj = new AdminCourseCourse();
    else
      obj = new Enrollment();
    // The element's own sourcedid is the parent group, and the member's sourcedid is the child.
    if (getBatchUid(element) != null)
      obj.setParentBatchUid(getBatchUid(element));
    if (getBatchUid(member) != null)
      obj.setChildBatchUid(getBatchUid(member));
    // An idtype of 0 counts as not given and leaves the object's own id type.
    if (idType != 0)
      obj.setIdType(idType);
    Element role = getChild(member, MembershipXmlDef.ROLE);
    // A role is applied only to Membership subclasses. Its roletype attribute is converted by name
    // to a CourseMembership.Role.
    if (role != null && obj instanceof Membership)
      ((Membership) obj).setRole((CourseMembership.Role) BbEnum.fromExternalString(
          role.getAttribute(MembershipXmlDef.ROLE_TYPE), CourseMembership.Role.class));
    AdminXmlPersister.readFields(obj.getBbAttributes(), getChild(element, EXTENSION),
        MembershipXmlPersisterImpl.EXTENSION_FIELDS);
    return obj;
  }

  private IAdminObject readCategory(Element element)
  {
    // Compares the nodetype attribute with the organization constant as text; any other value,
    // absent included, gives a CourseCategory.
    AdminCategory obj = String.valueOf(CategoryXmlDef.ORGANIZATION_CATEGORY).equals(
        element.getAttribute(CategoryXmlDef.NODE_TYPE)) ? new OrganizationCategory() : new CourseCategory();
    if (getBatchUid(element) != null)
      obj.setBatchUid(getBatchUid(element));
    AdminXmlPersister.readFields(obj.getBbAttributes(), getChild(element, EXTENSION),
        AdminCategoryXmlPersisterImpl.EXTENSION_FIELDS);
    return obj;
  }

  private IAdminObject readCategoryMembership(Element element)
  {
    String categoryBatchUid = getBatchUid(element);
    // getChild and getBatchUid both accept null, so a missing member element gives a null group
    // batch uid, which is then left unset.
    String groupBatchUid = getBatchUid(getChild(element, CategoryMembershipXmlDef.MEMBER_ELEMENT));
    IAdminObject obj;
    if (String.valueOf(CategoryMembershipXmlDef.ORGANIZATION_CATEGORY_MEMBERSHIP).equals(
        element.getAttribute(CategoryMembershipXmlDef.NODE_TYPE)))
    {
      OrganizationCategoryMembership m = new OrganizationCategoryMembership();
      if (categoryBatchUid != null)
        m.setCategoryBatchUid(categoryBatchUid);
      if (groupBatchUid != null)
        m.setOrganizationBatchUid(groupBatchUid);
      obj = m;
    }
    else
    {
      CourseCategoryMembership m = new CourseCategoryMembership();
      if (categoryBatchUid != null)
        m.setCategoryBatchUid(categoryBatchUid);
      if (groupBatchUid != null)
        m.setCourseSiteBatchUid(groupBatchUid);
      obj = m;
    }
    AdminXmlPersister.readFields(obj.getBbAttributes(), getChild(element, EXTENSION),
        CategoryMembershipXmlPersisterImpl.EXTENSION_FIELDS);
    return obj;
  }

  private IAdminObject readPortalRoleMembership(Element element)
  {
    PortalRoleMembership obj = new PortalRoleMembership();
    if (getBatchUid(element) != null)
      obj.setPersonBatchUid(getBatchUid(element));
    Element role = getChild(element, PortalRoleMembershipXmlDef.ROLE);
    if (role != null)
      obj.setPortalRoleBatchUid(role.getAttribute(PortalRoleMembershipXmlDef.ROLE_TYPE));
    return obj;
  }

  private IAdminObject readObserverAssociation(Element element)
  {
    ObserverAssociation obj = new ObserverAssociation();
    if (getBatchUid(element) != null)
      obj.setObserverBatchUid(getBatchUid(element));
    // The observer comes from the element's own sourcedid and the observed user from the user
    // child; either one may be missing.
    Element user = getChild(element, ObserverAssociationXmlDef.USER_ELEMENT);
    if (getBatchUid(user) != null)
      obj.setUsersBatchUid(getBatchUid(user));
    return obj;
  }

  private IAdminObject readCourseStandardSubDocument(Element element)
  {
    CourseStandardSubDocument obj = new CourseStandardSubDocument();
    if (getBatchUid(element) != null)
      obj.setCourseBatchUid(getBatchUid(element));
    // Set without a null check, so a missing sub document uid child sets null.
    obj.setSubDocBatchUid(XmlUtil.getElementValue(element, AdminCourseXmlDef.SUB_DOC_UID));
    return obj;
  }

  /**
   * The id of the sourcedid child, or null when there is none: a batch uid that was not set.
   */
  private static String getBatchUid(Element parent)
  {
    // Accepts a null parent because getChild does, which lets the readers chain lookups on
    // optional children.
    Element sourceId = getChild(parent, SOURCE_ID);
    return sourceId == null ? null : XmlUtil.getElementValue(sourceId, BATCH_UID);
  }

  /**
   * The first child element of the name, or null (also for a null parent).
   */
  private static Element getChild(Element parent, String name)
  {
    // Looks at direct children only and returns the first match in document order; later siblings
    // with the same name are ignored.
    for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && name.equals(n.getNodeName()))
        return (Element) n;
    }
    return null;
  }

  private static String toText(Element element)
  {
    try
    {
      // A new transformer is built on each call; the method runs only on the embed path and the
      // error-logging path.
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter w = new StringWriter();
      t.transform(new DOMSource(element), new StreamResult(w));
      return w.toString();
    }
    catch (Exception e)
    {
      // Falling back to the node name means neither the embed attribute nor the error log fails
      // because of serialization.
      return element.getNodeName();
    }
  }
}
