/*
 * Builds a static mapping from CourseCategory to gateway_categories (alias gc). It holds only
 * BatchUid, bound to p_batch_uid, so removing a category needs nothing but its batch uid.
 */
package blackboard.admin.persist.category.impl.mapping;

import blackboard.admin.data.category.CourseCategory;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class CourseCategoryDeleteDbMap
{

  /**
   * Database mapping for removing a category.
   * 
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(CourseCategory.class, "gateway_categories", "gc");

  static
  {
    MAP.addMapping(new StringMapping("BatchUid", "p_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
  }

}
