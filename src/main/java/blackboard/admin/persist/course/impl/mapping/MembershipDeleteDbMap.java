/*
 * Holds the membership delete map, keyed only by course and user batch UIDs.
 */
package blackboard.admin.persist.course.impl.mapping;

import blackboard.persist.impl.mapping.DbObjectMap;

public class MembershipDeleteDbMap
{
  public static final DbObjectMap MAP  = MembershipDbMappingFactory.getDeleteMap();
}
