/*
 * Builds the object map for OrganizationAssociation against the domain_user_coll table, taking its
 * column names from the CourseAssociationColumnMapping constants. The organization id is typed and
 * stored like a course id. The data source, domain and parent domain ids follow the same pattern
 * as in the course association map.
 */
package blackboard.admin.persist.institutionalhierarchy.mapping;

import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.institutinalhierarchy.OrganizationAssociation;
import blackboard.data.course.Course;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;
import blackboard.platform.institutionalhierarchy.NodeInternal;

public class OrganizationAssociationLoaderDbMap
{
  public static final DbObjectMap MAP;



  static
  {
    // Assigned once, during class initialization. Each addMapping call below extends this same
    // shared instance.
    MAP = new DbBbObjectMap(OrganizationAssociation.class, "domain_user_coll");

    // organizationId goes to the course_main_pk1 column, with Course.DATA_TYPE as its id type.
    IdMapping idMapping = new IdMapping("organizationId", Course.DATA_TYPE,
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

    // The batch uid column name is written out here instead of coming from the enum.
    StringMapping stringMapping = new StringMapping("DataSourceBatchUid", "data_src_batch_uid",
        Mapping.Use.NONE, Mapping.Use.NONE, false, true);
    MAP.addMapping(stringMapping);
  }
}
