/*
 * Writes a course category membership as a category-membership element whose type marks it as a
 * course membership.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.admin.persist.category.CourseCategoryMembershipXmlPersister;
import blackboard.data.BbObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Course category membership persister for XML snapshot.
 * 
 * @deprecated
 */
@Deprecated
public class CourseCategoryMembershipXmlPersisterImpl extends CategoryMembershipXmlPersisterImpl
    implements CourseCategoryMembershipXmlPersister
{
  @Override
  public Element persist(CourseCategoryMembership obj, Document doc)
  {
    // The category batch uid becomes the source id, and the course site batch uid becomes the
    // member's source id.
    return persistMembership(obj, COURSE_CATEGORY_MEMBERSHIP, obj.getCategoryBatchUid(), obj.getCourseSiteBatchUid(), doc);
  }

  @Override
  protected Element persistObject(BbObject obj, Document doc)
  {
    // The list method in the base class calls this for each item, so every item must be a
    // CourseCategoryMembership.
    return persist((CourseCategoryMembership) obj, doc);
  }
}
