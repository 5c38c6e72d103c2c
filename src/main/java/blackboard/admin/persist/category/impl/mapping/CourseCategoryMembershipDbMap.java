/*
 * Builds the static mapping between CourseCategoryMembership and gateway_course_categories (alias
 * gcc). It holds the output id, the category by batch uid and by id, the course by batch uid and
 * by id, the availability flag and the data source. The shared admin fields are appended at the
 * end.
 */
package blackboard.admin.persist.category.impl.mapping;

import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.BooleanMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class CourseCategoryMembershipDbMap
{

  /**
   * Database mapping for CourseCategoryMembership persister.
   * 
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(CourseCategoryMembership.class, "gateway_course_categories",
      "gcc");

  static
  {
    MAP
        .addMapping(new IdMapping("id", CourseCategoryMembership.DATA_TYPE, "pk1", Mapping.Use.OUTPUT, Mapping.Use.NONE,
            true));

    MAP.addMapping(new StringMapping("CategoryBatchUid", "p_gatewaycat_batch_uid", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    MAP.addMapping(new IdMapping("CategoryId", CourseCategory.DATA_TYPE, "p_gatewaycat_pk1", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    // The group side of a membership is the course, so GroupBatchUid maps to p_crsmain_batch_uid.
    MAP.addMapping(new StringMapping("GroupBatchUid", "p_crsmain_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT,
        false, true));

    // CourseId is typed as CourseSite.DATA_TYPE, so the course id it holds is a course site id.
    MAP.addMapping(new IdMapping("CourseId", CourseSite.DATA_TYPE, "p_crsmain_pk1", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    MAP.addMapping(new BooleanMapping("IsAvailable", "available_ind", Mapping.Use.INPUT, Mapping.Use.INPUT, false));

    MAP.addMapping(new IdMapping("DataSourceId", DataSource.DATA_TYPE, "data_src_pk1", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);

  }

}
