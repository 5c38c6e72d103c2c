package blackboard.admin.manager.impl;

/**
 * Defines property names of the TemporarySnapshotSession object.
 */
public interface TemporarySnapshotSessionDef
{
  /**
   * Property names in the object mapping, not database column names, as used by the select and
   * delete queries.
   */
  public static final String SESSION_ID = "sessionId";
  public static final String DATE_STARTED = "dateStarted";
}
