/*
 * Runs as a singleton timer task under the lock id "bb.corrupt.link.purge". execute walks every
 * virtual installation, switches the context to it and runs one DELETE through a
 * ModificationQuery.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.persist.PersistenceException;
import blackboard.persist.impl.ModificationQuery;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.vxi.data.VirtualInstallation;
import blackboard.platform.vxi.service.VirtualInstallationManager;
import blackboard.platform.vxi.service.VirtualInstallationManagerFactory;
import blackboard.util.ExceptionUtil;
import blackboard.util.singleton.SingletonTimerTask;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Deletes, in every virtual installation, link rows that reference no course toc,
 * content or announcement.
 */
public class PurgeCorruptLinkTask extends SingletonTimerTask
{
  private static final String LOCK_ID = "bb.corrupt.link.purge";

  private ContextManager _contextMgr;
  private VirtualInstallationManager _viMgr;

  public PurgeCorruptLinkTask()
  {
    super(LOCK_ID);
    _contextMgr = ContextManagerFactory.getInstance();
    _viMgr = VirtualInstallationManagerFactory.getInstance();
  }

  public void execute() throws Exception
  {
    try
    {
      // Installations are handled one after another in a single try, so an error in one stops the
      // purge for any installations after it.
      for (VirtualInstallation vi : _viMgr.getAllVirtualInstallations())
      {
        purgeCorruptLink(vi);
      }
    }
    catch (Throwable t)
    {
      // Any throwable reaching here is checked by checkForThreadDeath before it is logged, and
      // execute itself does not rethrow.
      ExceptionUtil.checkForThreadDeath(t);
      LogServiceFactory.getInstance().logError(this.getClass().getName(), t);
    }
  }

  private void purgeCorruptLink(VirtualInstallation vi) throws PersistenceException
  {
    // The context has to be switched before the query runs so that the DELETE targets this
    // installation's data.
    _contextMgr.setContext(vi);
    new CorruptLinkQuery().run();
  }

  private static class CorruptLinkQuery extends ModificationQuery
  {
    /**
     * A link row is deleted only when all three of its reference columns are null; a row with any
     * one of them set is kept.
     */
    private static final String QUERY_SQL = "DELETE FROM link WHERE "
    + "course_toc_pk1 IS NULL AND "
    + "course_contents_pk1 IS NULL AND "
    + "announcements_pk1 IS NULL";

    protected Statement prepareStatement(Connection con) throws SQLException, PersistenceException
    {
      return con.prepareStatement(QUERY_SQL);
    }
  }
}
