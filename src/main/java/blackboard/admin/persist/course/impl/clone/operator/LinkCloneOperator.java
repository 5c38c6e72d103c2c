/*
 * Runs the link stage of a course clone by calling database stored procedures, picked by which
 * clone areas the config includes. doDatabaseTranslation chooses between one whole-setting TOC
 * call and per-module TOC calls. It then adds the announcement and content link calls and reports
 * the elapsed time through doCallbackSegment. reconcileCourseTocModules turns the configured TOC
 * id strings into loaded entries that target modules, and executeCourseTocLinkCloneProcedure makes
 * one call per module, each on its own connection. Directory names pass through unchanged, and the
 * content-directory and embedded-id steps do nothing.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.navigation.CourseToc;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.impl.Bb5Util;
import blackboard.persist.navigation.CourseTocDbLoader;
import blackboard.platform.log.LogServiceFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LinkCloneOperator extends CloneOperator
{
  public LinkCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    // The start time is taken before any procedure runs, so the LINK callback reports the whole
    // stage in milliseconds.
    long lStart = System.currentTimeMillis();

    // SETTING wins over COURSE_TOC: when both are included, only link_ct_cp runs and the
    // per-module path is skipped.
    if ( _cfg.isAreaIncluded( CloneConfig.Area.SETTING ) )
        executeCloneProcedure( "link_ct_cp", _cfg.getMaximumTransactionCount() );
    else if ( _cfg.isAreaIncluded( CloneConfig.Area.COURSE_TOC ) ) {
        List<CourseToc> courseTocModules = reconcileCourseTocModules();
        // With no module entries, no per-module call is made.
        if ( !courseTocModules.isEmpty() ) executeCourseTocLinkCloneProcedure( courseTocModules );
    }

    if (_cfg.isAreaIncluded( CloneConfig.Area.ANNOUNCEMENT ))
      executeCloneProcedure( "link_a_cp", _cfg.getMaximumTransactionCount() );

    // link_cc_cp runs for CONTENT or COURSE_TOC, so a clone that includes only TOC entries still
    // gets its content links.
    if ( _cfg.isAreaIncluded( CloneConfig.Area.CONTENT ) || _cfg.isAreaIncluded( CloneConfig.Area.COURSE_TOC ) )
        executeCloneProcedure( "link_cc_cp", _cfg.getMaximumTransactionCount() );

    doCallbackSegment( CloneCallback.Stage.LINK, ConfigurationManager.getGlobalLocaleExceptionMessage(
        "clone.link"), (System.currentTimeMillis() - lStart) );
  }

  @Override
  public String getDirectoryTranslation(String dir)
  {
    return dir;
  }

  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
  }

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }

  /**
   * Any id for which generating or loading throws PersistenceException is skipped, and entries
   * whose target type is not MODULE are left out; for ids A (module), B (not a module) and C (not
   * found) the result is [A].
   */
  private List<CourseToc> reconcileCourseTocModules() {
      List<CourseToc> courseTocModules = new ArrayList<CourseToc>();
      List<String> courseTocIds = _cfg.getCourseTocIdList();
      for ( String tocIdStr : courseTocIds ) {
          try {
              Id courseTocId = Id.generateId( CourseToc.DATA_TYPE, tocIdStr );
              CourseToc courseToc = CourseTocDbLoader.Default.getInstance().loadById(courseTocId);
              if ( courseToc.getTargetType() == CourseToc.Target.MODULE ) {
                  courseTocModules.add( courseToc );
              }
        } catch (PersistenceException e) {
            // Just ignore the course Id and continue
        }
      }

      return courseTocModules;
  }

  /**
   * If one module's call throws, the SQLException is logged and rethrown, so later modules are not
   * processed while earlier calls have already run.
   */
  private void executeCourseTocLinkCloneProcedure( List<CourseToc> courseTocModules ) throws SQLException, ConnectionNotAvailableException
  {
      CallableStatement stmt = null;
      Connection con=null;
      
      for (CourseToc module : courseTocModules) {
        try
        {
            con = _bbDatabase.getConnectionManager().getConnection();
            StringBuilder sqlStmt = new StringBuilder();
            sqlStmt.append( "{ call link_ct_spe_cp ( ?, ?, ?, ? ) }" );
            stmt = con.prepareCall(sqlStmt.toString());
            // Binding order is source course id, target course id, session id, module id, and it
            // must match the procedure's parameter list.
            Bb5Util.setId(stmt, 1, _srcSite.getId());
            Bb5Util.setId(stmt, 2, _tgtSite.getId());
            DbUtil.setString(stmt, 3, _sessionId);
            Bb5Util.setId(stmt, 4, module.getId());
            stmt.execute();
        } catch (SQLException sqe) {
            LogServiceFactory.getInstance().logFatal("Stored Procedure link_ct_spe_cp failed execution", sqe);
            throw sqe;
        } finally {
            DbUtil.close(stmt);
            // The connection is released on every pass, so each module's call holds only one
            // connection at a time.
            _bbDatabase.getConnectionManager().releaseConnection(con);
        }
      }
  }
}
