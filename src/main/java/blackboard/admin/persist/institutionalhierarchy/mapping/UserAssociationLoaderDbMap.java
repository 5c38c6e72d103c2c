/*
 * Builds the object map for UserAssociation against the domain_user_coll table. Column names come
 * from the UserAssociationColumnMapping constants through name(). The property names given here
 * match the strings those constants carry, so a lookup by property name and this map agree.
 */
package blackboard.admin.persist.institutionalhierarchy.mapping;

import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.institutinalhierarchy.UserAssociation;
import blackboard.data.user.User;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;
import blackboard.platform.institutionalhierarchy.NodeInternal;

public class UserAssociationLoaderDbMap
{
  public static final DbObjectMap MAP;
  
  static
  {
    MAP = new DbBbObjectMap(UserAssociation.class, "domain_user_coll");
    
    // userId is read from the user_pk1 column as a User id.
    IdMapping idMapping = new IdMapping("userId", User.DATA_TYPE,
        UserAssociationColumnMapping.user_pk1.name(), Mapping.Use.NONE, Mapping.Use.NONE, true);
    MAP.addMapping(idMapping);
    
    idMapping = new IdMapping("DataSourceId", DataSource.DATA_TYPE,
        UserAssociationColumnMapping.data_src_pk1.name(), Mapping.Use.NONE, Mapping.Use.NONE, true);
    MAP.addMapping(idMapping);
    
    // The node properties use the domain_pk1 and parent_domain_pk1 columns and are typed as
    // institutional hierarchy node ids.
    idMapping = new IdMapping("nodeId", NodeInternal.DATA_TYPE,
        UserAssociationColumnMapping.domain_pk1.name(), Mapping.Use.NONE, Mapping.Use.NONE, true);
    MAP.addMapping(idMapping);
    
    idMapping = new IdMapping("parentNodeId", NodeInternal.DATA_TYPE,
        UserAssociationColumnMapping.parent_domain_pk1.name(), Mapping.Use.NONE, Mapping.Use.NONE, true);
    MAP.addMapping(idMapping);
    
    // This is the same batch uid column as in the other association maps, named directly here.
    StringMapping stringMapping = new StringMapping("DataSourceBatchUid", "data_src_batch_uid",
        Mapping.Use.NONE, Mapping.Use.NONE, false, true);
    MAP.addMapping(stringMapping);
  }
}
