/*
 * Attribute keys that CourseCategoryMembership uses for its category and course batch uids, added
 * to the inherited admin and membership keys.
 */
package blackboard.admin.data.category;

import blackboard.admin.data.AdminObjectDef;
import blackboard.data.category.BbCategoryMembershipDef;

/**
 * The Object definition for {@link CourseCategoryMembership }
 *
 */
public interface CategoryMembershipDef extends AdminObjectDef, BbCategoryMembershipDef
{
  public static final String CATEGORY_BATCH_UID = "CategoryBatchUid";
  /**
   * Holds the course batch uid; setCourseSiteBatchUid writes it and clears the CourseId dirty
   * flag.
   */
  public static final String GROUP_BATCH_UID    = "GroupBatchUid";
}
