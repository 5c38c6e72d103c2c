/*
 * Holds a map for CourseStandardSubDocument over lrn_stds_crs_main with only two mappings, the
 * course and sub-document identifiers, and no base or admin mappings.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class CourseStandardSubDocumentDbMap
{
  public static final DbObjectMap MAP = new DbBbObjectMap(CourseStandardSubDocument.class, "lrn_stds_crs_main", "std_assoc");

  static
  {
    // Both use INPUT for insert and update, with the same trailing false and true as the batch-UID
    // mappings elsewhere in this package.
    MAP.addMapping(new StringMapping("CourseBatchid", "p_course_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));
    MAP.addMapping(new StringMapping("SubDocBatchUid", "p_sub_doc_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));

  }
}
