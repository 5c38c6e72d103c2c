/*
 * Clones a course's task rows and then rewrites links embedded in the copied task descriptions.
 * doDatabaseTranslation runs the task clone procedure, and the task-user procedure when
 * memberships are also copied, then reports one timed callback stage.
 * doEmbeddedDatabaseIdTranslation reads the copied tasks through statements built from the TASKS
 * id map and passes each non-empty description through parseVTBEText. It writes a description back
 * only when the text changed, and records a link status for each row it parsed. Directory
 * translation returns its input unchanged, and content directory translation does nothing.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.task.Task;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

public class TaskCloneOperator extends CloneOperator
{
  public TaskCloneOperator(AdminCourseCloneOperator parentOperator)
  {
    super(parentOperator);
  }

  public void doDatabaseTranslation() throws Exception
  {
    LogServiceFactory.getInstance().log("TaskCloneOperator.doDatabaseTranslation()", LogService.Verbosity.DEBUG);
    // The start time is taken before both procedures run, so the elapsed time passed to the
    // callback covers both of them.
    long lStart = System.currentTimeMillis();

    if(_cfg.isAreaIncluded(CloneConfig.Area.TASK))
    {
      executeCloneProcedure("tasks_cp", _cfg.getMaximumTransactionCount());
      // Task-user rows are cloned only when the TASK and MEMBERSHIP areas are both included; with
      // TASK alone, only the tasks themselves are copied.
      if(_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP))
        executeCloneProcedure("tasks_users_cp", _cfg.getMaximumTransactionCount());
      doCallbackSegment(CloneCallback.Stage.TASK,
                        ConfigurationManager.getGlobalLocaleExceptionMessage("clone.task"),
                        (System.currentTimeMillis() - lStart));
    }
  }

  /**
   * Tasks have no directory to translate, so the path is returned as given.
   */
  public String getDirectoryTranslation(String dir)
  {
    return dir;
  }

  public void doContentDirectoryTranslation() throws Exception
  {
  }

  public void doEmbeddedDatabaseIdTranslation() throws Exception
  {
    updateEmbeddedDatabaseIdForVTBE();
  }

  private void updateEmbeddedDatabaseIdForVTBE() throws Exception
  {
    // With no mapped task ids there is nothing to rewrite, so the method returns before it opens a
    // connection.
    Map<String, String> tasksIdMap = getDbBasedIdMap("TASKS");
    if(tasksIdMap.isEmpty()) return;
    List<PreparedStatement> selectStmtList = null;
    PreparedStatement update = null;
    Connection con = null;

    // The select has no WHERE of its own; prepareStatement receives the mapped id values and
    // returns a list of statements that are run one after another.
    String selectClause = new StringBuilder().append("select ")
                                             .append("pk1, ")
                                             .append("description, ")
                                             .append("subject ")
                                             .append("from ")
                                             .append("TASKS ")
                                             .toString();

    String qryUpdate = new StringBuilder().append("update TASKS ")
                                          .append("set description = ? ")
                                          .append("where pk1 = ?")
                                          .toString();
    try
    {
      con = _bbDatabase.getConnectionManager().getConnection();
      // One update statement is prepared up front and reused for every row that needs rewriting.
      update = con.prepareStatement(qryUpdate);
      selectStmtList = prepareStatement(selectClause, tasksIdMap.values(), Task.DATA_TYPE, con, _cfg);
      for(PreparedStatement select : selectStmtList)
      {
        try
        {
          ResultSet rst = select.executeQuery();
          while(rst.next())
          {
            CSResultSet resultSet = null;
            String text = null, subject = null;
            // A failure on one row is logged with that task's subject and description, and the
            // loop moves on to the next row.
            try
            {
              // Column 1 is pk1, and it becomes the task id that the update later targets.
              Id cId = Bb5Util.unmarshallId(rst, 1, Task.DATA_TYPE, _pm.getContainer());
              text = DbUtil.getClob(_bbDatabase, rst, "description", null);
              subject = DbUtil.getString(rst, "subject", null);
              // An empty description is skipped; resultSet stays null, so no link status is added
              // for that row.
              if(StringUtil.notEmpty(text))
              {
                resultSet = new CSResultSet(_tgtSite.getId(),
                                            cId,
                                            subject,
                                            "cx.import.copy.link.component.name.task");
                String replace = parseVTBEText(text, resultSet);
                // The row is written only when parsing changed the text, so unchanged tasks cause
                // no update.
                if(!StringUtil.isEqual(text, replace))
                {
                  // Parameter 1 is the new description, stored as an NClob, and parameter 2 is the
                  // task's pk1.
                  DbUtil.setNClob(_bbDatabase, update, 1, replace);
                  Bb5Util.setId(update, 2, cId);
                  update.execute();
                }
              }
            }
            catch(Exception e)
            {
              LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the Task with subject: " + subject + ", description:" + text, e);
            }
            finally
            {
              // The status is recorded even if parsing or the update threw, as long as the
              // CSResultSet was created.
              if(resultSet != null)
                addCsLinkStatus(resultSet);
            }
          }
          DbUtil.close(rst);
        }
        catch(Exception e)
        {
          // If one statement fails, only its batch of tasks is lost; the remaining statements
          // still run.
          LogServiceFactory.getInstance().logError("Failed to load Tasks for updating embedded links in VTBE.", e);
        }
        finally
        {
          DbUtil.close(select);
        }
      }
    }
    finally
    {
      // The update statement is closed and the connection released on every exit path.
      DbUtil.close(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }
}
