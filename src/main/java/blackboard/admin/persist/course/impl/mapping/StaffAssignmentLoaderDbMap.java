package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.StaffAssignment;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * Staff assignment loader map; it has no RecStatus or inherited-course uid.
 */
public class StaffAssignmentLoaderDbMap
{
  /**
   * One map for every staff assignment loader, built once by the membership mapping factory from
   * the StaffAssignment class.
   */
  public static final DbObjectMap MAP  = MembershipDbMappingFactory.getLoaderMap(StaffAssignment.class);
}
