/*
 * Writes a course site as an XML snapshot group element through the inherited persistGroup, which
 * adds the source id and the field child elements.
 */
package blackboard.admin.persist.course.impl;

import blackboard.admin.data.course.CourseSite;
import blackboard.admin.persist.course.CourseSiteXmlPersister;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Course site persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class CourseSiteXmlPersisterImpl extends AdminCourseXmlPersisterImpl implements CourseSiteXmlPersister
{
  @Override
  public Element persist(CourseSite obj, Document doc)
  {
    return persistGroup(obj, doc);
  }
}
