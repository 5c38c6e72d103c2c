package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.IMembership;
import blackboard.admin.data.course.Membership;
import blackboard.admin.data.course.MembershipXmlDef;
import blackboard.admin.persist.impl.AdminXmlPersister;
import blackboard.data.BbAttribute;
import blackboard.xml.XmlUtil;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the membership persisters for XML snapshot: a membership element whose source id is the
 * parent group and whose member is the person (idtype 1) or the child group (idtype 2). Its
 * DATA_TYPE_TOGGLE attribute names the record type.
 * 
 * @deprecated
 */
@Deprecated
public abstract class MembershipXmlPersisterImpl extends AdminXmlPersister implements MembershipXmlDef
{
  public static final Field[] EXTENSION_FIELDS = {
      new Field(WEBCT_INHERITED_MEMBERSHIP, "InheritedFromGroupBatchUid", String.class) };

  protected Element persistMembership(IMembership obj, Document doc)
  {
    Element rootElement = createRootElement(obj, MEMBERSHIP, doc);
    // The simple class name tells enrollments, staff assignments and other memberships apart in
    // the output.
    rootElement.setAttribute(DATA_TYPE_TOGGLE, obj.getClass().getSimpleName());
    persistSourceIdNode(obj.getParentBatchUid(), rootElement, doc);

    Element memberElement = doc.createElement(MEMBER_ELEMENT);
    persistSourceIdNode(obj.getChildBatchUid(), memberElement, doc);
    // The idtype is written as its integer, 1 for a person or 2 for a group, not as a name.
    XmlUtil.buildChildElement(doc, memberElement, ID_TYPE, String.valueOf(obj.getIdType().getTypeInt()));
    BbAttribute role = obj.getBbAttributes().getBbAttribute("Role");
    // Only a Membership carries a role; an absent or clean role attribute writes no role element.
    if (obj instanceof Membership && role != null && role.getIsDirty())
    {
      Element roleElement = doc.createElement(ROLE);
      roleElement.setAttribute(ROLE_TYPE, ((Membership) obj).getRole().toExternalString());
      memberElement.appendChild(roleElement);
    }
    rootElement.appendChild(memberElement);

    // The extension node comes after the member element.
    persistExtensionNode(obj, rootElement, doc, EXTENSION_FIELDS);
    return rootElement;
  }

  /**
   * One enterprise element holding an element per membership.
   */
  public Element persist(List<? extends IMembership> list, Document doc)
  {
    // The enterprise element is not attached to doc; the caller must append it. An empty list
    // gives an empty enterprise element.
    Element rootElement = doc.createElement(ENTERPRISE);
    for (IMembership obj : list)
    {
      rootElement.appendChild(persistMembership(obj, doc));
    }
    return rootElement;
  }
}
