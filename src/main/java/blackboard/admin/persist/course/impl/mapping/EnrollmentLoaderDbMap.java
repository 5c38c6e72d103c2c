/*
 * Holds the Enrollment loader map: the full membership map without RecStatus or
 * InheritedFromGroupBatchUid.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.admin.data.course.Enrollment;
import blackboard.persist.impl.mapping.DbObjectMap;

public class EnrollmentLoaderDbMap
{
  public static final DbObjectMap MAP  = MembershipDbMappingFactory.getLoaderMap(Enrollment.class);
}
