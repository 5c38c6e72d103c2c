/*
 * Writes an organization category membership as an XML snapshot element. The category batch uid
 * and organization batch uid go to the inherited persistMembership under the
 * ORGANIZATION_CATEGORY_MEMBERSHIP name, and persistObject routes the generic BbObject entry point
 * to this typed persist.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.admin.persist.category.OrganizationCategoryMembershipXmlPersister;
import blackboard.data.BbObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Organization category membership persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class OrganizationCategoryMembershipXmlPersisterImpl extends CategoryMembershipXmlPersisterImpl
    implements OrganizationCategoryMembershipXmlPersister
{
  @Override
  public Element persist(OrganizationCategoryMembership obj, Document doc)
  {
    return persistMembership(obj, ORGANIZATION_CATEGORY_MEMBERSHIP, obj.getCategoryBatchUid(), obj.getOrganizationBatchUid(), doc);
  }

  @Override
  protected Element persistObject(BbObject obj, Document doc)
  {
    // The cast throws ClassCastException if a BbObject of any other type reaches this entry point.
    return persist((OrganizationCategoryMembership) obj, doc);
  }
}
