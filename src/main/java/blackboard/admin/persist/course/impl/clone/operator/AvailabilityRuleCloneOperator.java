/*
 * Copies availability rules and their criteria during a course clone when the configuration
 * includes that area, then reports the elapsed time to the callback. Rules, criteria and portal
 * role entries are always copied in that order. Group and user entries are added only when the
 * group or membership area is also included. No files or embedded links are translated, since both
 * content hooks do nothing and directory translation returns its input.
 */
package blackboard.admin.persist.course.impl.clone.operator;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.impl.clone.AdminCourseCloneOperator;
import blackboard.admin.persist.course.impl.clone.CloneOperator;
import blackboard.admin.snapshot.config.ConfigurationManager;

public class AvailabilityRuleCloneOperator extends CloneOperator {
	public AvailabilityRuleCloneOperator(
			AdminCourseCloneOperator parentOperator) {
		super(parentOperator);
	}

	public void doDatabaseTranslation() throws Exception {
		long lStart = System.currentTimeMillis();
		if (!_cfg.isAreaIncluded(CloneConfig.Area.AVAILABILITY_RULE)) {
			return;
		}
		
		executeCloneProcedure("avl_rule_cp", _cfg.getMaximumTransactionCount());
		
		executeCloneProcedure("avl_crit_cp", _cfg.getMaximumTransactionCount());
		
		// The group entries are copied only when groups are part of the clone.
		if (_cfg.isAreaIncluded(CloneConfig.Area.GROUP)) {
			executeCloneProcedure("avl_crit_acl_group_cp", _cfg.getMaximumTransactionCount());
		}
		
		executeCloneProcedure("avl_crit_acl_portal_role_cp", _cfg.getMaximumTransactionCount());
		
		if (_cfg.isAreaIncluded(CloneConfig.Area.MEMBERSHIP)) {
			executeCloneProcedure("avl_crit_acl_user_cp", _cfg.getMaximumTransactionCount());
		}
		
		doCallbackSegment(CloneCallback.Stage.AVAILABILITY_RULE, 
				ConfigurationManager.getGlobalLocaleExceptionMessage("clone.availabilityrule"),
				System.currentTimeMillis() - lStart);
	}

	public String getDirectoryTranslation(String dir) {
		return dir;
	}

	public void doContentDirectoryTranslation() throws Exception {
	}

	public void doEmbeddedDatabaseIdTranslation() throws Exception {
	}

}
