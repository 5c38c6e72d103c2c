/*
 * Holds the StaffAssignment insert map from MembershipDbMappingFactory.getInsertMap, which leaves
 * out the favorite links.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.StaffAssignment;
import blackboard.persist.impl.mapping.DbObjectMap;

public class StaffAssignmentInsertDbMap
{
  public static final DbObjectMap MAP  = MembershipDbMappingFactory.getInsertMap(StaffAssignment.class);
}
