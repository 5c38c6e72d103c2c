/*
 * Holds the Enrollment insert map from MembershipDbMappingFactory.getInsertMap, which has no
 * favorite links.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.Enrollment;
import blackboard.persist.impl.mapping.DbObjectMap;

public class EnrollmentInsertDbMap
{
  public static final DbObjectMap MAP  = MembershipDbMappingFactory.getInsertMap(Enrollment.class);
}
