// Stand-in for the host platform's content system service: only the members that blackboard.admin calls.
package blackboard.platform.contentsystem.service;

import blackboard.data.course.Course;
import blackboard.platform.contentsystem.manager.DocumentManagerEx;
import blackboard.platform.contentsystem.manager.PrivateDocumentManager;
import blackboard.platform.contentsystem.manager.ResourceLinkManager;

public class ContentSystemServiceExFactory
{
    private static final ContentSystemServiceExFactory INSTANCE = new ContentSystemServiceExFactory();

    private final PrivateDocumentManager _privateDocumentManager = new PrivateDocumentManager();
    private final ResourceLinkManager _resourceLinkManager = new ResourceLinkManager();
    private final DocumentManagerEx _documentManagerEx = new DocumentManagerEx();
    private final NavigationManager _navigationManager = new NavigationManager();
    private final SecurityManagerEx _securityManagerEx = new SecurityManagerEx();

    public static ContentSystemServiceExFactory getInstance()
    {
        return INSTANCE;
    }

    public PrivateDocumentManager getPrivateDocumentManager()
    {
        return _privateDocumentManager;
    }

    public ResourceLinkManager getResourceLinkManager()
    {
        return _resourceLinkManager;
    }

    public DocumentManagerEx getDocumentManagerEx()
    {
        return _documentManagerEx;
    }

    public NavigationManager getNavigationManager()
    {
        return _navigationManager;
    }

    public SecurityManagerEx getSecurityManagerEx()
    {
        return _securityManagerEx;
    }

    public static class NavigationManager
    {
        public String getHomeDirectory(Course course)
        {
            return ResourceUtil.getSecuredCourseLocation(course);
        }
    }

    /** Plain: no directory quotas are kept (0: none set). */
    public static class SecurityManagerEx
    {
        public long getDirectoryQuota(Course course)
        {
            return 0;
        }

        public long getQuotaForCourseCopy(Course target, Course source)
        {
            return 0;
        }

        public void setDirectoryQuota(Course course, long quota)
        {
        }

        public void setDirectoryQuota(Course course, long quota, boolean override)
        {
        }

        public void rebuildXythosContext()
        {
        }
    }
}
