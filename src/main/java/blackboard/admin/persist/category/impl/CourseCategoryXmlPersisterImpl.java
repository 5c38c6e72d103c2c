/*
 * Writes a course category as a category element with the course type.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.persist.category.CourseCategoryXmlPersister;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Course category persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class CourseCategoryXmlPersisterImpl extends AdminCategoryXmlPersisterImpl implements CourseCategoryXmlPersister
{
  @Override
  public Element persist(CourseCategory obj, Document doc)
  {
    // COURSE_CATEGORY selects the type value written to the root element.
    return persistCategory(obj, COURSE_CATEGORY, doc);
  }
}
