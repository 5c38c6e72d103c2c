/*
 * XML tag names and node-type codes for course and organization categories, adding title,
 * description, indicator and parent tags to the shared admin tags.
 */
package blackboard.admin.data.category;

import blackboard.admin.data.AdminObjectXmlDef;

/**
 * XML node definition for {@link CourseCategory }, {@link OrganizationCategory }
 *
 */
public interface CategoryXmlDef extends AdminObjectXmlDef
{
  public static final String CATEGORY = "category";
  public static final int NODE_PLACEMENT                 = 0;
  /**
   * Type codes: 0 marks a course category and 1 an organization category; 0 is also the
   * NODE_PLACEMENT value.
   */
  public static final int COURSE_CATEGORY                = 0;
  public static final int ORGANIZATION_CATEGORY          = 1;

  public static final String NODE_TYPE = "type";
  public static final String TITLE = "x_bb_title";
  public static final String DESCRIPTION = "x_bb_description";
  public static final String AVAILABLE_IND = "x_bb_available_indicator";
  public static final String RESTRICT_IND = "x_bb_restrict_indicator";
  public static final String FRONTPAGE_IND = "x_bb_frontpage_indicator";
  /**
   * Repeats the inherited INTERNAL_ID with the same value.
   */
  public static final String INTERNAL_ID = "x_bb_internal_id";
  public static final String INTERNAL_PARENT_ID = "x_bb_internal_parent_id";
  public static final String PARENT_BATCH_UID = "x_bb_parent_key";
  /**
   * Repeats the inherited REPLACEMENT_BATCH_UID tag with the same value.
   */
  public static final String REPLACEMENT_BATCH_UID = "x_bb_replacementkey";
}
