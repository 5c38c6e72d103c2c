/*
 * Holds the OrganizationMembership loader map: a full membership map without RecStatus or
 * InheritedFromGroupBatchUid.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.OrganizationMembership;
import blackboard.persist.impl.mapping.DbObjectMap;

public class OrganizationMembershipLoaderDbMap
{
  public static final DbObjectMap MAP  = MembershipDbMappingFactory.getLoaderMap(OrganizationMembership.class);
}
