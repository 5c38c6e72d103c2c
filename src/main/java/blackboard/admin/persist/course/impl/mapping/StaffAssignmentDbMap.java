/*
 * Holds the full StaffAssignment map from MembershipDbMappingFactory.getMap, with the three
 * favorite links.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.StaffAssignment;
import blackboard.persist.impl.mapping.DbObjectMap;

public class StaffAssignmentDbMap
{
  public static final DbObjectMap MAP  = MembershipDbMappingFactory.getMap(StaffAssignment.class);
}
