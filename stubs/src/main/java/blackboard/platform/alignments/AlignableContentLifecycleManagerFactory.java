// Stand-in for the host platform's alignment manager: only the members that blackboard.admin calls.
package blackboard.platform.alignments;

import blackboard.persist.Id;

/** Plain: no alignments are kept. */
public class AlignableContentLifecycleManagerFactory
{
    private static final AlignableContentLifecycleManagerFactory INSTANCE = new AlignableContentLifecycleManagerFactory();

    public static AlignableContentLifecycleManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public void cleanAlignmentsToExtRef(Id courseId)
    {
    }
}
