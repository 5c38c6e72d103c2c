/*
 * Writes an organization as an XML snapshot group element through the inherited persistGroup, the
 * same path course sites take.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.Organization;
import blackboard.admin.persist.course.OrganizationXmlPersister;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Organization persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class OrganizationXmlPersisterImpl extends AdminCourseXmlPersisterImpl implements OrganizationXmlPersister
{
  @Override
  public Element persist(Organization obj, Document doc)
  {
    return persistGroup(obj, doc);
  }
}
