/*
 * Copies a course's tabs and their page layouts by running five clone procedures in a fixed order,
 * then reports the stage and its elapsed time to the clone callback. The procedures run when any
 * one of content, table of contents, settings or groups is included. In a later phase, embedded-id
 * translation rewrites each copied tab's page header through parseVTBEText and records a link
 * status per tab. It then updates Course Files links for the tabs using the TAB and
 * XYTHOS_DATAVALUES id maps. Directory translation returns its input unchanged, and content
 * directory translation does nothing.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.cxutil.CSFileCopyHandler;
import blackboard.admin.cxutil.CSFileCopyHandlerFactory;
import blackboard.admin.cxutil.CSResultSet;
import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.data.navigation.Tab;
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
 * Clone operator for Course Module Page
 * 
 */
public class CourseModulePageCloneOperator extends CloneOperator {

    /**
     * Constructor
     * 
     * @param parentOperator the parent clone operator
     */
    public CourseModulePageCloneOperator(AdminCourseCloneOperator parentOperator) {
        super(parentOperator);
    }

    /*
     * (non-Javadoc)
     * 
     * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
     */
    @Override
    public void doDatabaseTranslation() throws Exception {
        // Timing starts before the area check, so the reported duration covers the skipped case
        // too.
        long lStart = System.currentTimeMillis();
        if (_cfg.isAreaIncluded(CloneConfig.Area.CONTENT) || _cfg.isAreaIncluded(CloneConfig.Area.COURSE_TOC)
                || _cfg.isAreaIncluded(CloneConfig.Area.SETTING) || _cfg.isAreaIncluded(CloneConfig.Area.GROUP)) {
            // Any one of the four areas triggers all five procedures, and the tab rows are copied
            // before the layout rows.
            executeCloneProcedure("tab_cp", _cfg.getMaximumTransactionCount());
            executeCloneProcedure("layout_family_cp", _cfg.getMaximumTransactionCount());
            executeCloneProcedure("layout_cp", _cfg.getMaximumTransactionCount());
            executeCloneProcedure("module_layout_cp", _cfg.getMaximumTransactionCount());
            executeCloneProcedure("layout_family_req_module_cp", _cfg.getMaximumTransactionCount());
        }
        // Reported whether or not any procedure ran, so the callback always sees this stage.
        doCallbackSegment(CloneCallback.Stage.COURSE_MODULE_PAGE, ConfigurationManager
                .getGlobalLocaleExceptionMessage("clone.course.module.page"), System.currentTimeMillis() - lStart);
    }

    /*
     * (non-Javadoc)
     * 
     * @see blackboard.admin.persist.course.impl.clone.CloneOperator#getDirectoryTranslation(java.lang.String)
     */
    @Override
    public String getDirectoryTranslation(String dir) {
        // Paths are returned unchanged because this operator copies no files.
        return dir;
    }

    /*
     * (non-Javadoc)
     * 
     * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doContentDirectoryTranslation()
     */
    @Override
    public void doContentDirectoryTranslation() throws Exception {
        // no job
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doEmbeddedDatabaseIdTranslation()
     */
    @Override
    public void doEmbeddedDatabaseIdTranslation() throws Exception
    {
    	// Header text is rewritten first; the Course Files link update below then uses the same
    	// TAB id map.
    	updateEmbeddedDatabaseIdForVTBE();

    	
    	// And then update the Course Files links of the copied tabs.
    	CSFileCopyHandler csFileHandler = CSFileCopyHandlerFactory.getInstance();
    	csFileHandler.updateCSLinks(_srcSite.getId(), _tgtSite.getId(), Tab.DATA_TYPE, getDbBasedIdMap("TAB"),
    				getDbBasedIdMap("XYTHOS_DATAVALUES"));
    }    

	/**
	   * For each copied Tab, replace the embedded Ids in the VTBE page header
	   * 
	   * @throws Exception
	   */
	private void updateEmbeddedDatabaseIdForVTBE() throws Exception {
		// The map's values are the tab ids that get selected; an empty map means no tabs were
		// copied, so the method returns before taking a connection.
		final Map<String, String> tabIdMap = getDbBasedIdMap("TAB");
		if (tabIdMap.isEmpty()) {
			return;
		}

		List<PreparedStatement> selectStmtList = null;
		PreparedStatement update = null;
		Connection con = null;
		String selectClause = "select pk1, page_header, label from TAB ";
		String qryUpdate = "update TAB set page_header = ? where pk1 = ?";
		try {
			con = _bbDatabase.getConnectionManager().getConnection();
			// One update statement is reused for every changed row across all selects.
			update = con.prepareStatement(qryUpdate);

			// The helper can return several selects over the id values, and each is run and closed
			// in turn.
			selectStmtList = prepareStatement(selectClause, tabIdMap.values(), Tab.DATA_TYPE, con, _cfg);
			for (PreparedStatement select : selectStmtList) {
				try {
					final ResultSet rst = select.executeQuery();

					while (rst.next()) {
						CSResultSet resultSet = null;

						String text = null;
						String label = null;
						try {
							final Id cId = Bb5Util.unmarshallId(rst, 1, Tab.DATA_TYPE, _pm.getContainer());
							text = DbUtil.getClob(_bbDatabase, rst, "page_header", null);
							label = DbUtil.getString(rst, "label", null);

							// A null or blank header is skipped; resultSet is still null here, so
							// the finally block records no status for it.
							if (!StringUtil.notEmpty(text)) {
								// nothing to update or replace.
								continue;
							}

							resultSet = new CSResultSet(_tgtSite.getId(), cId, label, "cx.import.copy.link.component.name.tab");
							// Only a header whose text differs after parsing is written back,
							// which avoids needless updates.
							final String replace = parseVTBEText(text, resultSet);

							if (!StringUtil.isEqual(text, replace)) {
								DbUtil.setNClob(_bbDatabase, update, 1, replace);
								Bb5Util.setId(update, 2, cId);
								update.execute();
							}
						} catch (Exception e) {
							// A failure on one tab is logged with its label and header, and the
							// loop moves on to the next row.
							LogServiceFactory.getInstance().logError(
									"Failed to update embedded Course Files link in the Course Module Page with title: " + label
											+ ", header:" + text, e);
						} finally {
							if (resultSet != null) {
								// A status is recorded for every tab that got as far as building
								// its result set, even when parsing or the update then failed.
								addCsLinkStatus(resultSet);
							}
						}
					}
					DbUtil.close(rst);
				} catch (Exception e) {
					// A failed select is logged, and the remaining selects still run.
					LogServiceFactory.getInstance().logError("Failed to load Course Module Pages for updating embedded links in VTBE.", e);
				} finally {
					DbUtil.close(select);
				}
			}
		} finally {
			DbUtil.close(update);
			// The update statement and the connection are freed even when an exception escapes,
			// such as from preparing the update.
			_bbDatabase.getConnectionManager().releaseConnection(con);
		}
	}


}
