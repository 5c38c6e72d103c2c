// Stand-in for the host platform's content system folder: only the members that blackboard.admin calls.
package blackboard.platform.contentsystem.data;

import java.util.ArrayList;
import java.util.List;

public class ResourceFolder
{
    private final List<String> _listing = new ArrayList<String>();

    public List<String> getDirectoryListing()
    {
        return _listing;
    }

    public List<String> getDirectoryListing(boolean recursive)
    {
        return _listing;
    }
}
