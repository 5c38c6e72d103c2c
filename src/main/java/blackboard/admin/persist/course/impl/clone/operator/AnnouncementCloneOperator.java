/*
 * Copies a course's announcements during a clone. When the configuration includes the announcement
 * area, doDatabaseTranslation runs the announcements clone procedure and reports the elapsed time
 * to the callback. Afterwards, doEmbeddedDatabaseIdTranslation passes each copied announcement
 * body through parseVTBEText and writes it back only when it changed. Directory translation
 * returns its input unchanged and content directory translation does nothing, so announcements
 * need no file-system work.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.announcement.Announcement;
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

public class AnnouncementCloneOperator extends CloneOperator {
	public AnnouncementCloneOperator(
			AdminCourseCloneOperator parentOperator) {
		super(parentOperator);
	}
	
	public void doDatabaseTranslation() throws Exception {
		long lStart = System.currentTimeMillis();
		if (!_cfg.isAreaIncluded(CloneConfig.Area.ANNOUNCEMENT)) {
			return;
		}

		executeCloneProcedure("announcements_cp", _cfg.getMaximumTransactionCount());
		
		// The callback is reached only when the area is included, and the reported time covers
		// just the clone procedure.
		doCallbackSegment(CloneCallback.Stage.ANNOUNCEMENT, 
				ConfigurationManager.getGlobalLocaleExceptionMessage("clone.announcement"), 
				System.currentTimeMillis() - lStart);
	}

	public String getDirectoryTranslation(String dir) {
		return dir;
	}

	public void doContentDirectoryTranslation() throws Exception {
	}

	public void doEmbeddedDatabaseIdTranslation() throws Exception {
		updateEmbeddedDatabaseIdForVTBE();
	}
	
	private void updateEmbeddedDatabaseIdForVTBE() throws Exception {
		// An empty map means there is nothing to rewrite, so no connection is opened.
		Map<String, String> announcementIdMap = getDbBasedIdMap("ANNOUNCEMENTS");
		if (announcementIdMap.isEmpty()) 
			return;
		
		List<PreparedStatement> selectStmtList = null;
		PreparedStatement update = null;
		Connection con = null;

		String selectClause = "select pk1, announcement, subject from ANNOUNCEMENTS ";
		String qryUpdate = "update ANNOUNCEMENTS set announcement = ? where pk1 = ?";
		
		try {
			con = _bbDatabase.getConnectionManager().getConnection();
			update = con.prepareStatement(qryUpdate);
			// The id values from the map may be spread across several select statements. Each
			// statement is run and closed on its own in the loop below.
			selectStmtList = prepareStatement(selectClause, announcementIdMap.values(), Announcement.DATA_TYPE, con, _cfg);
			for (PreparedStatement select: selectStmtList) {
				try {
					ResultSet rst = select.executeQuery();
					while (rst.next()) {
						CSResultSet resultSet = null;
						String text = null;
						String subject = null;
						// A failure on one row is logged and the loop moves on, so one bad body
						// does not stop the rest.
						try {
							Id cId = Bb5Util.unmarshallId(rst, 1, Announcement.DATA_TYPE, _pm.getContainer());
							text = DbUtil.getClob(_bbDatabase, rst, "announcement", null);
							subject = DbUtil.getString(rst, "subject", null);	
							if (StringUtil.notEmpty(text)) {
				                resultSet = new CSResultSet(_tgtSite.getId(), cId, subject, "cx.import.copy.link.component.name.announcement");
								String replace = parseVTBEText(text, resultSet);
								// Writing back only changed text avoids an update when
								// parseVTBEText replaced nothing.
								if (!StringUtil.isEqual(text, replace)) {
									DbUtil.setNClob(_bbDatabase, update, 1, replace);
									Bb5Util.setId(update, 2, cId);
									update.execute();
								}
							}
						} catch (Exception e) {
							LogServiceFactory.getInstance().logError("Failed to update embedded Course Files link in the Announcement with subject: " + subject + ", message:" + text, e);
						} finally {
			                // The link status is recorded whenever the text was non-empty, even if
			                // parsing or the update threw.
			                if (resultSet != null)
			                	addCsLinkStatus(resultSet);
						}
					}
					DbUtil.close(rst);
				} catch (Exception e) {
					// A failing statement is logged, and the remaining statements in the list
					// still run.
					LogServiceFactory.getInstance().logError("Failed to load Announcements for updating embedded links in VTBE.", e);
				} finally {
					DbUtil.close(select);
				}
			}
		} finally {
			// The one update statement and the connection serve every select statement, so they
			// are released only after all of them have run.
			DbUtil.close(update);
			_bbDatabase.getConnectionManager().releaseConnection(con);
		}
	}

}
