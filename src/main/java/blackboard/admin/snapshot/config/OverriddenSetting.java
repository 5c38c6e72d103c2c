package blackboard.admin.snapshot.config;

/**
 * <code>OverriddenSetting</code> is an enum containing settings
 * that are overridden with fixed values.
 *
 */
public enum OverriddenSetting 
{
	/**
	 * Setting to include/exclude discussion board starter posts.
	 */
	excludeDiscussionStarterPosts;
}
