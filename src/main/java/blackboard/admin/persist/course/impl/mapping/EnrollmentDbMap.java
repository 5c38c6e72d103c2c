/*
 * Holds the full Enrollment membership map, built once by MembershipDbMappingFactory.getMap with
 * the three favorite links.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.Enrollment;
import blackboard.persist.impl.mapping.DbObjectMap;

public class EnrollmentDbMap
{
  public static final DbObjectMap MAP  = MembershipDbMappingFactory.getMap(Enrollment.class);
}
