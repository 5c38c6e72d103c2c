// Stand-in for the host platform's grade reconciler helper: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2.impl;

import blackboard.persist.Id;

import java.util.HashSet;
import java.util.Set;

/** Plain: no course has reconcilers. */
public class ReconcilerHelper
{
    public ReconcilerHelper(Id courseId)
    {
    }

    public Set<Id> getReconcilerUserIdsWithinCourse()
    {
        return new HashSet<Id>();
    }
}
