// Stand-in for the host platform's gradebook manager: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

import blackboard.persist.Id;

/** Plain: no grade column owner changes. */
public class GradebookManagerFactory
{
    private static final GradebookManagerFactory INSTANCE = new GradebookManagerFactory();

    public static GradebookManagerFactory getGradableItemManagerWithoutSecurityCheck()
    {
        return INSTANCE;
    }

    public void transferOwnershipIfUnlinked(Id courseId)
    {
    }
}
