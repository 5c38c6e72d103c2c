/*
 * Writes a staff assignment as an XML snapshot membership element through the inherited
 * persistMembership, which adds the member id type and any dirty role.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.StaffAssignment;
import blackboard.admin.persist.course.StaffAssignmentXmlPersister;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Staff assignment persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class StaffAssignmentXmlPersisterImpl extends MembershipXmlPersisterImpl implements StaffAssignmentXmlPersister
{
  @Override
  public Element persist(StaffAssignment obj, Document doc)
  {
    return persistMembership(obj, doc);
  }
}
