package blackboard.admin.persist.category.impl;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.category.CategoryMembershipXmlDef;
import blackboard.admin.persist.impl.AdminXmlPersister;
import blackboard.data.BbObject;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the course and organization category membership persisters for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public abstract class CategoryMembershipXmlPersisterImpl extends AdminXmlPersister implements CategoryMembershipXmlDef
{
  /**
   * Availability is the only extension field; the batch uids travel as source id nodes.
   */
  public static final Field[] EXTENSION_FIELDS = { new Field(AVAILABLE_IND, "IsAvailable", Boolean.class) };

  /**
   * The category is the record's source id, the course or organization its category_member; the
   * type attribute tells course (0) from organization (1) memberships.
   */
  protected Element persistMembership(IAdminObject obj, int type, String categoryBatchUid, String groupBatchUid,
      Document doc)
  {
    // Child order in the output: source id, then member, then extension.
    Element rootElement = createRootElement(obj, CATEGORY_MEMBERSHIP, doc);
    rootElement.setAttribute(NODE_TYPE, String.valueOf(type));
    persistSourceIdNode(categoryBatchUid, rootElement, doc);

    Element memberElement = doc.createElement(MEMBER_ELEMENT);
    persistSourceIdNode(groupBatchUid, memberElement, doc);
    rootElement.appendChild(memberElement);

    persistExtensionNode(obj, rootElement, doc, EXTENSION_FIELDS);
    return rootElement;
  }

  /**
   * Each subclass casts to its own membership type, so the list must hold only that type.
   */
  protected abstract Element persistObject(BbObject obj, Document doc);

  /**
   * One enterprise element holding an element per membership.
   */
  public Element persist(List<? extends BbObject> list, Document doc)
  {
    // Records keep the list order; an empty list gives an empty enterprise element.
    Element rootElement = doc.createElement(ENTERPRISE);
    for (BbObject obj : list)
    {
      rootElement.appendChild(persistObject(obj, doc));
    }
    return rootElement;
  }
}
