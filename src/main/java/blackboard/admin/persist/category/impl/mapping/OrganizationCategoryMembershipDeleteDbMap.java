package blackboard.admin.persist.category.impl.mapping;

import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

/**
 * Provides a separate database map to use for deleting. It holds no id
 * mapping, only the batch uids.
 */
public class OrganizationCategoryMembershipDeleteDbMap
{
  /**
   * Uses the same table and alias as the other membership maps. It holds only the two batch uids,
   * so a delete is keyed by them rather than by pk1.
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(OrganizationCategoryMembership.class, "community_course_categories", "ccc");

  static
  {
    MAP.addMapping(new StringMapping("CategoryBatchUid", "p_commcat_batch_uid", Mapping.Use.INPUT, 
                                     Mapping.Use.INPUT, false, true));
    // The column is p_course_batch_uid, not the p_crsmain_batch_uid used by the save and load
    // maps.
    MAP.addMapping(new StringMapping("GroupBatchUid", "p_course_batch_uid", Mapping.Use.INPUT, 
                                     Mapping.Use.INPUT, false, true));
  }
}
