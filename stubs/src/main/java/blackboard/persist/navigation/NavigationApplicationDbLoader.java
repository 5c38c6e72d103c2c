// Stand-in for the host platform's navigation application loader: only the members that blackboard.admin calls.
package blackboard.persist.navigation;

public class NavigationApplicationDbLoader
{
    public enum Filter
    {
        PROXYTOOL
    }
}
