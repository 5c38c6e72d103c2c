/*
 * Builds the static mapping used to persist a CourseCategory in gateway_categories. It matches the
 * insert map but also carries ReplacementBatchUid in new_batch_uid. CourseCategoryLoaderDbMap
 * starts from this MAP, removes BatchUid and ReplacementBatchUid, and adds its own fields. Because
 * of that, a field added or renamed here also reaches the loader unless the loader filters it.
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

/**
 * Database mapping for CourseCategory persister.
 * 
 */
public class CourseCategoryPersisterDbMap
{

  /**
   * The Database mapping for the CourseCategory persister.
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(CourseCategory.class, "gateway_categories", "gc");

  static
  {
    MAP.addMapping(new IdMapping("id", CourseCategory.DATA_TYPE, "pk1", Mapping.Use.OUTPUT, Mapping.Use.NONE, true));

    // p_batch_uid carries the current batch uid of the category.
    MAP.addMapping(new StringMapping("BatchUid", "p_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));

    // new_batch_uid carries a replacement batch uid next to the current one. The loader map
    // removes this entry.
    MAP.addMapping(new StringMapping("ReplacementBatchUid", "new_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT,
        false, true));

    MAP.addMapping(new StringMapping("Title", "title", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));

    MAP
        .addMapping(new StringMapping("Description", "description", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true));

    MAP.addMapping(new BooleanMapping("FrontPageInd", "frontpage_ind", Mapping.Use.INPUT, Mapping.Use.INPUT, false));

    MAP.addMapping(new BooleanMapping("IsAvailable", "available_ind", Mapping.Use.INPUT, Mapping.Use.INPUT, false));

    MAP.addMapping(new BooleanMapping("IsRestricted", "restrict_ind", Mapping.Use.INPUT, Mapping.Use.INPUT, false));

    MAP.addMapping(new StringMapping("ParentBatchUid", "parent_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false,
        true));

    // The parent category is given by id in gatewaycat_pk1, alongside its batch uid in
    // parent_batch_uid.
    MAP.addMapping(new IdMapping("ParentId", CourseCategory.DATA_TYPE, "gatewaycat_pk1", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    MAP.addMapping(new IdMapping("DataSourceId", DataSource.DATA_TYPE, "data_src_pk1", Mapping.Use.INPUT,
        Mapping.Use.INPUT, false));

    // The shared admin fields are appended last. The loader map copies them too and then drops
    // RecStatus.
    AdminObjectDbMap.appendMapping(AdminObjectDbMap.MAP, MAP);
  }
}
