/*
 * XML element and attribute names, plus node-type codes, used to read and write category
 * memberships.
 */
package blackboard.admin.data.category;

import blackboard.admin.data.AdminObjectXmlDef;

/**
 * XML node definition for {@link CourseCategoryMembership }, {@link OrganizationCategoryMembership }
 *
 */
public interface CategoryMembershipXmlDef extends AdminObjectXmlDef
{
  public static final String CATEGORY_MEMBERSHIP         = "category_membership";
  public static final int NODE_PLACEMENT                 = 0;
  /**
   * Type codes: 0 marks a course membership and 1 an organization membership; the course code
   * shares the value 0 with NODE_PLACEMENT.
   */
  public static final int COURSE_CATEGORY_MEMBERSHIP     = 0;
  public static final int ORGANIZATION_CATEGORY_MEMBERSHIP = 1;

  public static final String MEMBER_ELEMENT = "category_member";
  public static final String NODE_TYPE = "type";
  public static final String AVAILABLE_IND = "x_bb_available_indicator";

  /**
   * Redeclares the inherited INTERNAL_ID with the same value.
   */
  public static final String INTERNAL_ID           = "x_bb_internal_id";
  public static final String INTERNAL_CATEGORY_ID  = "x_bb_category_id";
  public static final String INTERNAL_GROUP_ID     = "x_group_id";

}
