/*
 * Writes an organization category as an XML snapshot element by passing it, with the
 * ORGANIZATION_CATEGORY element name, to the inherited persistCategory, which builds the element.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.persist.category.OrganizationCategoryXmlPersister;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Organization category persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class OrganizationCategoryXmlPersisterImpl extends AdminCategoryXmlPersisterImpl implements OrganizationCategoryXmlPersister
{
  @Override
  public Element persist(OrganizationCategory obj, Document doc)
  {
    return persistCategory(obj, ORGANIZATION_CATEGORY, doc);
  }
}
