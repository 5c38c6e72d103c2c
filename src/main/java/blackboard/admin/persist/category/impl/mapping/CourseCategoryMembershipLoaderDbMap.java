/*
 * Builds the static mapping for loading CourseCategoryMembership rows from
 * gateway_course_categories. It has the same fields as CourseCategoryMembershipDbMap plus
 * modifiedDate, read from dtmodified. The shared admin fields are appended and RecStatus is then
 * taken back out.
 */
package blackboard.admin.persist.category.impl.mapping;

import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.admin.data.course.CourseSite;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.BooleanMapping;
import blackboard.persist.impl.mapping.CalendarMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class CourseCategoryMembershipLoaderDbMap
{

  /**
   * Loader Mapping for the CourseCategoryMembership loader
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(CourseCategoryMembership.class, "gateway_course_categories",
      "gcc");

  static
  {
    MAP
        .addMapping(new IdMapping("id", CourseCategoryMembership.DATA_TYPE, "pk1", Mapping.Use.OUTPUT, Mapping.Use.NONE,
            true));

    MAP.addMapping(new StringMapping("CategoryBatchUid", "p_gatewaycat_batch_uid", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false, true));

    MAP.addMapping(new IdMapping("CategoryId", CourseCategory.DATA_TYPE, "p_gatewaycat_pk1", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    MAP.addMapping(new StringMapping("GroupBatchUid", "p_crsmain_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT,
        false, true));

    MAP.addMapping(new IdMapping("CourseId", CourseSite.DATA_TYPE, "p_crsmain_pk1", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    MAP.addMapping(new BooleanMapping("IsAvailable", "available_ind", Mapping.Use.INPUT, Mapping.Use.INPUT, false));

    MAP.addMapping(new IdMapping("DataSourceId", DataSource.DATA_TYPE, "data_src_pk1", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    // modifiedDate is the only field here that the membership persister map lacks.
    MAP.addMapping(new CalendarMapping("modifiedDate", "dtmodified", Mapping.Use.NONE, Mapping.Use.NONE, false));

    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);

    // RecStatus is never added in this class, so it can only come from the appended admin map.
    // Removing it before the append would leave it in place.
    MAP.removeMapping("RecStatus");

  }
}
