/*
 * Writes an enrollment as an XML snapshot membership element through the inherited
 * persistMembership: the course is the source id, the person is the member.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.Enrollment;
import blackboard.admin.persist.course.EnrollmentXmlPersister;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Enrollment persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class EnrollmentXmlPersisterImpl extends MembershipXmlPersisterImpl implements EnrollmentXmlPersister
{
  @Override
  public Element persist(Enrollment obj, Document doc)
  {
    return persistMembership(obj, doc);
  }
}
