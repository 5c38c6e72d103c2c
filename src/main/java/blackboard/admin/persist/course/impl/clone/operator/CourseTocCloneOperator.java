package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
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

/**
 * Copies the course menu entries: all of them for the COURSE_TOC area, or only the entries selected
 * in the config. The procedures record the COURSE_TOC key map for the session. Extends the content
 * operator for its menu entry matching, which CourseTocOrderingOperator uses; the content copy
 * itself is not run here.
 */
public class CourseTocCloneOperator extends ContentCloneOperator
{
  public CourseTocCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  /**
   * course_toc_cp, or course_toc_spe_cp for each selected menu entry
   *
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception
  {
    long lStart = System.currentTimeMillis();

    // Selecting single menu entries turns the COURSE_TOC area on, so both cases pass here.
    if (!_cfg.isAreaIncluded(CloneConfig.Area.COURSE_TOC))
      return;

    // An empty selection means every entry is copied in one course_toc_cp call, limited by the
    // maximum transaction count.
    if (_cfg.getCourseTocIdList().isEmpty())
      executeCloneProcedure("course_toc_cp", _cfg.getMaximumTransactionCount());
    else
    {
      // One course_toc_spe_cp call per entry, each on its own connection. An unresolved entry is
      // skipped, but a failing call stops the rest and the callback.
      for (String tocIdStr : _cfg.getCourseTocIdList())
      {
        CourseToc courseToc = resolveCourseToc(tocIdStr);
        if (courseToc != null)
          executeCourseTocCloneProcedure(courseToc);
      }
    }

    // Reports the elapsed milliseconds; never reached when the area is off, because of the early
    // return.
    doCallbackSegment(CloneCallback.Stage.COURSE_TOC,
        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.coursetoc"),
        System.currentTimeMillis() - lStart);
  }

  /**
   * The entry registered in the config, else the one loaded by id; an entry that cannot be resolved
   * is logged and skipped.
   */
  private CourseToc resolveCourseToc(String tocIdStr)
  {
    try
    {
      Id courseTocId = Id.generateId(CourseToc.DATA_TYPE, tocIdStr);
      CourseToc courseToc = _cfg.getRegisteredCourseToc(courseTocId);
      // An entry registered in the config is used as is, with no database load.
      return (courseToc != null) ? courseToc : CourseTocDbLoader.Default.getInstance().loadById(courseTocId);
    }
    catch (PersistenceException e)
    {
      // Only PersistenceException is caught here; anything else thrown while resolving ends the
      // copy.
      LogServiceFactory.getInstance().logWarning(
          ConfigurationManager.getGlobalLocaleExceptionMessage("clone.coursetoc.noresolve") + " " + tocIdStr, e);
      return null;
    }
  }

  private void executeCourseTocCloneProcedure(CourseToc courseToc) throws SQLException, ConnectionNotAvailableException
  {
    CallableStatement stmt = null;
    Connection con = null;
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      // Parameters in order: source site id, target site id, clone session id, menu entry id.
      stmt = con.prepareCall("{ call course_toc_spe_cp ( ?, ?, ?, ? ) }");
      Bb5Util.setId(stmt, 1, _srcSite.getId());
      Bb5Util.setId(stmt, 2, _tgtSite.getId());
      DbUtil.setString(stmt, 3, _sessionId);
      Bb5Util.setId(stmt, 4, courseToc.getId());
      stmt.execute();
    }
    catch (SQLException sqe)
    {
      LogServiceFactory.getInstance().logFatal("Stored Procedure course_toc_spe_cp failed execution", sqe);
      throw sqe;
    }
    finally
    {
      // Runs on failure too: the statement is closed before the connection goes back to the
      // manager.
      DbUtil.close(stmt);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

  @Override
  public String getDirectoryTranslation(String dir)
  {
    // Directories are kept as given.
    return dir;
  }

  /**
   * Nothing to do: menu entries have no files.
   */
  @Override
  public void doContentDirectoryTranslation() throws Exception
  {
  }

  /**
   * Menu entries have no embedded ids to translate.
   */
  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
  }
}
