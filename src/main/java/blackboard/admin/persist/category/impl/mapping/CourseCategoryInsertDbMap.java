/*
 * Builds the static mapping used to insert a CourseCategory into gateway_categories. It covers the
 * output id, batch uid, title, description, three boolean flags, the parent given both by batch
 * uid and by id, and the data source, followed by the shared admin fields. Unlike
 * CourseCategoryPersisterDbMap, it has no ReplacementBatchUid mapping.
 */
package blackboard.admin.persist.category.impl.mapping;

import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.persist.impl.mapping.AdminObjectDbMap;
import blackboard.persist.impl.mapping.BooleanMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class CourseCategoryInsertDbMap
{

  /**
   * Database mapping for inserting a category.
   * 
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(CourseCategory.class, "gateway_categories", "gc");

  static
  {
    // id is the only mapping here marked OUTPUT, so pk1 is read back rather than supplied.
    MAP
        .addMapping(new IdMapping("id", CourseCategory.DATA_TYPE, "pk1", Mapping.Use.OUTPUT, Mapping.Use.NONE, true));

    MAP.addMapping(new StringMapping("BatchUid", "p_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));

    MAP.addMapping(new StringMapping("Title", "title", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));

    MAP
        .addMapping(new StringMapping("Description", "description", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));

    MAP.addMapping(new BooleanMapping("FrontPageInd", "frontpage_ind", Mapping.Use.INPUT, Mapping.Use.INPUT, false));

    MAP.addMapping(new BooleanMapping("IsAvailable", "available_ind", Mapping.Use.INPUT, Mapping.Use.INPUT, false));

    MAP.addMapping(new BooleanMapping("IsRestricted", "restrict_ind", Mapping.Use.INPUT, Mapping.Use.INPUT, false));

    MAP.addMapping(new StringMapping("ParentBatchUid", "parent_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false,
        true));

    // The parent id is typed as CourseCategory.DATA_TYPE because a category's parent is another
    // category row, held in gatewaycat_pk1.
    MAP.addMapping(new IdMapping("ParentId", CourseCategory.DATA_TYPE, "gatewaycat_pk1", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    MAP.addMapping(new IdMapping("DataSourceId", DataSource.DATA_TYPE, "data_src_pk1", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    // The shared AdminObjectDbMap fields are appended after the category fields, once, when the
    // class initializes.
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);

  }

}
