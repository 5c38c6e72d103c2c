/*
 * Admin unmarshaller that only hands its object map to the parent constructor and adds no behavior
 * of its own.
 */
package blackboard.admin.persist.impl.mapping;

import blackboard.persist.impl.DbBbObjectMapUnmarshaller;
import blackboard.persist.impl.mapping.DbObjectMap;

public class AdminDbBbObjectMapUnmarshaller extends DbBbObjectMapUnmarshaller
{
  public AdminDbBbObjectMapUnmarshaller(DbObjectMap map)
  {
    super(map);
  }
}
