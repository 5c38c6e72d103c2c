/*
 * Copies course activity statistics with one clone procedure, but only when course statistics and
 * also membership, groups, discussion board and content are all included. The other translation
 * steps are no-ops, because the copy touches no directories or embedded ids.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;

/**
 * Clone operator for Course Statistics
 * 
 */
public class CourseStatisticsCloneOperator extends CloneOperator {

    /**
     * Constructor
     * 
     * @param parentOperator the parent clone operator
     */
    public CourseStatisticsCloneOperator(AdminCourseCloneOperator parentOperator) {
        super(parentOperator);
    }

    /*
     * (non-Javadoc)
     * 
     * @see blackboard.admin.persist.course.impl.clone.CloneOperator#doDatabaseTranslation()
     */
    @Override
    public void doDatabaseTranslation() throws Exception {
        long lStart = System.currentTimeMillis();
        // Returning here skips the callback, so no stage is reported when statistics are excluded.
        if (!_cfg.isAreaIncluded(CloneConfig.Area.COURSE_STATISTICS)) {
            return;
        }
        // All four areas must be included. For example, if statistics and three areas are included
        // but the discussion board is not, the procedure is skipped, yet the callback still
        // reports the stage.
        if (_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP) && _cfg.isAreaIncluded(CloneConfig.Area.GROUP)
                && _cfg.isAreaIncluded(CloneConfig.Area.DISCUSSION_BOARD)
                && _cfg.isAreaIncluded(CloneConfig.Area.CONTENT)) {
            executeCloneProcedure("activity_accumulator_cp", _cfg.getMaximumTransactionCount());
        }
        
        doCallbackSegment(CloneCallback.Stage.COURSE_STATISTICS, ConfigurationManager
                .getGlobalLocaleExceptionMessage("clone.course.statistics"), System.currentTimeMillis() - lStart);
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
    	// no job
    }
}
