/*
 * Builds the static mapping for deleting a CourseCategoryMembership. It holds only the two batch
 * uids that identify the membership.
 */
package blackboard.admin.persist.category.impl.mapping;

import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class CourseCategoryMembershipDeleteDbMap
{

  /**
   * Database mapping for remove a CourseCategoryMembership.
   * 
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(CourseCategoryMembership.class, "gateway_course_categories",
      "gcc");

  static
  {

    MAP.addMapping(new StringMapping("CategoryBatchUid", "p_gatewaycat_batch_uid", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false, true));

    // Here GroupBatchUid maps to p_course_batch_uid, not to p_crsmain_batch_uid as in the other
    // membership maps. The maps are therefore not interchangeable.
    MAP.addMapping(new StringMapping("GroupBatchUid", "p_course_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT,
        false, true));

  }

}
