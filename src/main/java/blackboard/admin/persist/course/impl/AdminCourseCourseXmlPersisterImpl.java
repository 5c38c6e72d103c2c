/*
 * Writes a parent and child course link as an XML snapshot membership element through the
 * inherited persistMembership. That method puts the parent as the source id and the child as the
 * member.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.AdminCourseCourse;
import blackboard.admin.persist.course.AdminCourseCourseXmlPersister;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parent and child course (AdminCourseCourse) persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class AdminCourseCourseXmlPersisterImpl extends MembershipXmlPersisterImpl implements AdminCourseCourseXmlPersister
{
  @Override
  public Element persist(AdminCourseCourse obj, Document doc)
  {
    return persistMembership(obj, doc);
  }
}
