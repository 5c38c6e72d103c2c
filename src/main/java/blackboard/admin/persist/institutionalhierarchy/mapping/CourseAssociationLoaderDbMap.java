/*
 * Builds the object map for CourseAssociation against the domain_course_coll table. Each property
 * is bound to a column whose name comes from the matching CourseAssociationColumnMapping constant
 * through name(). The enum and this map must therefore stay in step, because renaming a constant
 * renames the column used here.
 */
package blackboard.admin.persist.institutionalhierarchy.mapping;

import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.institutinalhierarchy.CourseAssociation;
import blackboard.data.course.Course;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;
import blackboard.platform.institutionalhierarchy.NodeInternal;

public class CourseAssociationLoaderDbMap
{
  public static final DbObjectMap MAP;



  static
  {
    // MAP is assigned only here, and its mappings are added once, during class initialization.
    MAP = new DbBbObjectMap(CourseAssociation.class, "domain_course_coll");

    // For example, courseId maps to the course_main_pk1 column and is typed as a Course id.
    IdMapping idMapping = new IdMapping("courseId", Course.DATA_TYPE,
        CourseAssociationColumnMapping.course_main_pk1.name(), Mapping.Use.NONE, Mapping.Use.NONE, true);
    MAP.addMapping(idMapping);

    idMapping = new IdMapping("DataSourceId", DataSource.DATA_TYPE,
        CourseAssociationColumnMapping.data_src_pk1.name(), Mapping.Use.NONE, Mapping.Use.NONE, true);
    MAP.addMapping(idMapping);

    idMapping = new IdMapping("domainId", NodeInternal.DATA_TYPE,
            CourseAssociationColumnMapping.domain_pk1.name(), Mapping.Use.NONE, Mapping.Use.NONE, true);
    MAP.addMapping(idMapping);

    idMapping = new IdMapping("parentDomainId", NodeInternal.DATA_TYPE,
        CourseAssociationColumnMapping.parent_domain_pk1.name(), Mapping.Use.NONE, Mapping.Use.NONE, true);
    MAP.addMapping(idMapping);

    // The batch uid column is named directly here rather than through the enum.
    StringMapping stringMapping = new StringMapping("DataSourceBatchUid", "data_src_batch_uid",
        Mapping.Use.NONE, Mapping.Use.NONE, false, true);
    MAP.addMapping(stringMapping);
  }
}
