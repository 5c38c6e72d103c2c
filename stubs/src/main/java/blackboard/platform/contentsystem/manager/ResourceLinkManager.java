// Stand-in for the host platform's resource link manager: only the members that blackboard.admin calls.
package blackboard.platform.contentsystem.manager;

import blackboard.persist.Id;
import blackboard.platform.contentsystem.data.CSResourceLink;

/** Plain: links are not recorded. */
public class ResourceLinkManager
{
    public void registerResourceLink(Id courseId, Id parentId, String resourceId, CSResourceLink.StorageType storageType)
    {
    }
}
