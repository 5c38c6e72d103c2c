/*
 * Holds the full OrganizationMembership map from MembershipDbMappingFactory.getMap, including the
 * three favorite links.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.OrganizationMembership;
import blackboard.persist.impl.mapping.DbObjectMap;

public class OrganizationMembershipDbMap
{
  public static final DbObjectMap MAP  = MembershipDbMappingFactory.getMap(OrganizationMembership.class);
}
