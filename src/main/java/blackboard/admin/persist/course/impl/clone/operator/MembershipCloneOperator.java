/*
 * Copies course memberships during a clone through stored procedures and, for exact copies,
 * relocates the target's uploads/homepage directories. Nothing in the database step runs unless
 * MEMBERSHIP is included. In that case doDatabaseTranslation runs one of two membership
 * procedures, then limited_grader_cp, then reports the MEMBERSHIP stage. Each call goes through
 * executeMembershipCloneProcedure, which builds and binds the statement through the nested
 * MembershipCloneQuery and then evicts the membership cache. Directory names are translated by the
 * inherited two-argument form with the COURSE_USERS key.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.course.Course;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.course.impl.CourseMembershipDAO;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.filesystem.FileSystemServiceFactory;
import blackboard.platform.filesystem.manager.CourseFileManager;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public class MembershipCloneOperator extends CloneOperator
{
  public MembershipCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();
    // Returning here also skips the MEMBERSHIP callback, so no stage time is reported when
    // membership is excluded.
    if (!_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
      return;

    // Exact and plain copies differ only in the procedure name; both get the same data source id
    // and commit count.
    if(_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP_EXACT))
    {
      executeMembershipCloneProcedure("course_users_exact_cp", _cfg.getMembershipDataSourceId(), _cfg.getMaximumTransactionCount());
    }
    else {
      executeMembershipCloneProcedure("course_users_cp", _cfg.getMembershipDataSourceId(), _cfg.getMaximumTransactionCount());
    }
    // limited_grader_cp always follows whichever membership procedure ran, with the same
    // arguments.
    executeMembershipCloneProcedure("limited_grader_cp", _cfg.getMembershipDataSourceId(), _cfg.getMaximumTransactionCount());
    doCallbackSegment(CloneCallback.Stage.MEMBERSHIP, ConfigurationManager.getGlobalLocaleExceptionMessage(
      "clone.membership"), (System.currentTimeMillis() - lStart));
  }

  @Override
  public String getDirectoryTranslation(String dir)
  {
    return getDirectoryTranslation(dir, "COURSE_USERS");
  }

  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
    // Only exact membership copies relocate directories.
    if(!_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP_EXACT))
      return;

    File tgtPath = ((CourseFileManager) FileSystemServiceFactory.getInstance().getFileManager(Course.DATA_TYPE)).getRootDirectory(_tgtSite.getCourseId());
    // The path becomes the course root joined with uploads/homepage, which the inherited
    // doDirectoryPathTranslation then processes.
    tgtPath = new File(tgtPath, "uploads" + File.separator + "homepage");
    doDirectoryPathTranslation(tgtPath.getAbsolutePath());
  }

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }

  /**
   * Each call opens its own connection. If execute throws, the exception propagates and the cache
   * is not evicted. The finally block closes the statement and releases the connection in both
   * cases.
   */
  private void executeMembershipCloneProcedure( String procedureName, Id membershipDataSourceId, int commitFrequency) throws SQLException, ConnectionNotAvailableException
  {
    CallableStatement stmt = null;
    Connection con=null;
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      stmt = MembershipCloneQuery.getCloneQuery(procedureName, con);
      MembershipCloneQuery.marshallParams(_srcSite, _tgtSite, membershipDataSourceId, _sessionId,
          commitFrequency, stmt);
      stmt.execute();
      // drop cached memberships so the cloned course's memberships are loaded fresh
      CourseMembershipDAO.get().evictCache();
    }
    finally
    {
      DbUtil.close(stmt);
        _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  /**
   * getCloneQuery writes five placeholders, and marshallParams must bind exactly those five
   * positions.
   */
  static class MembershipCloneQuery
  {
    public static CallableStatement getCloneQuery(String procedureName, Connection con) throws SQLException
    {
          StringBuilder sqlStmt = new StringBuilder();
          // For example, course_users_cp gives "{ call course_users_cp ( ?, ?, ?, ?, ? ) } ".
          sqlStmt.append( "{ call " + procedureName );
          sqlStmt.append( " ( ?, ?, ?, ?, ? ) } ");
          return con.prepareCall(sqlStmt.toString());
    }

    public static void marshallParams(Course srcCourse, Course tgtCourse, Id membershipDataSourceId, String sessionId, int commitFrequency, CallableStatement stmt) throws SQLException
    {
      // Binding order is source id, target id, data source id, commit frequency as an int, then
      // session id as a string; the session id comes last here, unlike the link procedures.
      Bb5Util.setId(stmt, 1, srcCourse.getId());
      Bb5Util.setId(stmt, 2, tgtCourse.getId());
      Bb5Util.setId(stmt, 3, membershipDataSourceId);
      stmt.setInt(4, commitFrequency);
      stmt.setString(5, sessionId);
    }
  }
}
