package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.calendar.CalendarEntry;
import blackboard.db.DbUtil;
import blackboard.persist.Id;
import blackboard.persist.impl.Bb5Util;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

/**
 * Helper class to handle the details of "cloning" calendar.
 */
public class CalendarCloneOperator extends CloneOperator {
  public CalendarCloneOperator(AdminCourseCloneOperator parentOperator) {
    super(parentOperator);
  }

  /**
   * calendar_cp
   *
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
   */
  @Override
  public void doDatabaseTranslation() throws Exception {
    // The start time is taken before the area check, so the elapsed time passed to the callback
    // also covers the check itself.
    long lStart = System.currentTimeMillis();

    // When calendar is not a cloned area, the method returns before any procedure runs and no
    // callback segment is reported.
    if (!_cfg.isAreaIncluded(CloneConfig.Area.CALENDAR)) return;

    // The stored procedure runs with the configured maximum transaction count as its batch limit.
    executeCloneProcedure("calendar_cp", _cfg.getMaximumTransactionCount());

    doCallbackSegment(CloneCallback.Stage.CALENDAR, ConfigurationManager.getGlobalLocaleExceptionMessage("clone.calendar"), System.currentTimeMillis()
        - lStart);
  }

  /**
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#getDirectoryTranslation(java.lang.String)
   */
  @Override
  public String getDirectoryTranslation(String dir) {
    return dir;
  }

  /**
   * Nothing to do.
   * 
   * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doContentDirectoryTranslation()
   */
  @Override
  public void doContentDirectoryTranslation() throws Exception {

  }

  @Override
  public void doEmbeddedDatabaseIdTranslation() throws Exception {
    // If the calendar has VTBE HTML content, we need to update the embedded DB-based URI if necessary
    updateEmbeddedDatabaseIdForVTBE();
  }

  /**
   * If the calendar has VTBE HTML content, we need to update the embedded DB-based URI if necessary
   *
   * @throws Exception
   */
  private void updateEmbeddedDatabaseIdForVTBE() throws Exception {
    // An empty map means no calendar rows were mapped, so there is nothing to rewrite and no
    // connection is taken.
    Map<String, String> calendarIdMap = getDbBasedIdMap("CALENDAR");
    if (calendarIdMap.isEmpty()) return;

    List<PreparedStatement> selectStmtList = null;
    PreparedStatement update = null;
    Connection con = null;

    final String selectClause = "select pk1, message, subject from CALENDAR ";
    final String qryUpdate = "update CALENDAR set message = ? where pk1 = ?";
    
    try {
      // One connection and one update statement are shared by every select batch and released only
      // in the outer finally.
      con = _bbDatabase.getConnectionManager().getConnection();
      update = con.prepareStatement(qryUpdate);
      
      // Sometimes there are too many id to load via preparedStatement at once
      selectStmtList = prepareStatement(selectClause, calendarIdMap.values(), CalendarEntry.DATA_TYPE, con, _cfg);
      // The mapped ids are split across several select statements, and each batch is read and
      // closed in turn.
      for (PreparedStatement select : selectStmtList) {
        try {
          ResultSet rst = select.executeQuery();
          while (rst.next()) {
            CSResultSet resultSet = null;
            String text = null;
            String subject = null;
            try {
              // The first column is pk1, so the id is read by position rather than by name.
              Id cId = Bb5Util.unmarshallId(rst, 1, CalendarEntry.DATA_TYPE, _pm.getContainer());
      
              text = DbUtil.getClob(_bbDatabase, rst, "message", null);
              subject = DbUtil.getString(rst, "subject", null);
              // Entries with an empty message are skipped, and no link status is recorded for
              // them.
              if (StringUtil.notEmpty(text)) {
                resultSet = new CSResultSet(_tgtSite.getId(), cId, subject, "cx.import.copy.link.component.name.calendar.entry");
                // update each embedded ID and its resultSet object
                String replace = parseVTBEText(text, resultSet);
                // if there is any update in the content, then proceed to do update
                if (!StringUtil.isEqual(text, replace)) {
                  DbUtil.setNClob(_bbDatabase, update, 1, replace);
                  Bb5Util.setId(update, 2, cId);
                  update.execute();
                }
              }
            } catch (Exception e) {
              LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the Calendar with event name: " + subject + ", description:" + text, e);
            } finally {
              // The link status is recorded even when the update failed, provided the result set
              // was created.
              if (resultSet != null) {
                addCsLinkStatus(resultSet);
              }
            }
          }
          //close the result set
          DbUtil.close(rst);
        } catch (Exception e) {
          LogServiceFactory.getInstance().logError("Failed to load Calendars for updating embedded links in VTBE.", e);
        } finally {
          DbUtil.close(select);
        }
      }
    } finally {
      DbUtil.close(update);
      _bbDatabase.getConnectionManager().releaseConnection(con);
    }
  }

}
