// Stand-in for the host platform's proxy tool notifications: only the members that blackboard.admin calls.
package blackboard.platform.proxytool;

import blackboard.persist.Id;
import blackboard.platform.proxytool.dao.ProxyTool;

/** Plain: no tool is called, and every notification counts as delivered. */
public class ProxyToolUtil
{
    private static final ProxyToolUtil INSTANCE = new ProxyToolUtil();

    public static ProxyToolUtil getInstance()
    {
        return INSTANCE;
    }

    public boolean sendGroupCopiedEx(ProxyTool tool, Id oldGroupId, Id srcCourseId, Id newGroupId, Id tgtCourseId,
                                     String url, boolean exact)
    {
        return true;
    }

    public boolean sendContentCopiedEx(ProxyTool tool, String handle, Id oldContentId, Id srcCourseId, Id newContentId,
                                       Id tgtCourseId, String url, String extra, boolean exact)
    {
        return true;
    }

    public boolean sendCourseCopied(String toolId, Id srcCourseId, Id tgtCourseId, boolean exact)
    {
        return true;
    }
}
