/*
 * Holds the OrganizationMembership insert map from MembershipDbMappingFactory.getInsertMap, which
 * has no favorite links list.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.OrganizationMembership;
import blackboard.persist.impl.mapping.DbObjectMap;

public class OrganizationMembershipInsertDbMap
{
  public static final DbObjectMap MAP  = MembershipDbMappingFactory.getInsertMap(OrganizationMembership.class);
}
