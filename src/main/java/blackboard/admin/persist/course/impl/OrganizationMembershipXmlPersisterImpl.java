/*
 * Writes an organization membership as an XML snapshot membership element through the inherited
 * persistMembership, which adds the member id type and any dirty role.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.OrganizationMembership;
import blackboard.admin.persist.course.OrganizationMembershipXmlPersister;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Organization membership persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class OrganizationMembershipXmlPersisterImpl extends MembershipXmlPersisterImpl implements OrganizationMembershipXmlPersister
{
  @Override
  public Element persist(OrganizationMembership obj, Document doc)
  {
    return persistMembership(obj, doc);
  }
}
