// Stand-in for the host platform's navigation application helpers: only the members that blackboard.admin calls.
package blackboard.data.navigation;

import blackboard.persist.navigation.NavigationApplicationDbLoader;

import java.util.List;

public class NavigationApplicationUtil
{
    /** Plain: the settings are returned as given. */
    public static <T> List<T> applyFilter(List<T> settings, NavigationApplicationDbLoader.Filter filter, boolean negate)
    {
        return settings;
    }
}
