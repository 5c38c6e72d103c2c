// Stand-in for the host platform's grade column DAO: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2.impl;

import blackboard.persist.Id;
import blackboard.platform.gradebook2.GradableItem;

import java.util.ArrayList;
import java.util.List;

/** Plain: no grade columns are kept. */
public class GradableItemDAO
{
    private static final GradableItemDAO INSTANCE = new GradableItemDAO();

    public static GradableItemDAO get()
    {
        return INSTANCE;
    }

    public List<GradableItem> getGradableItemByCourse(Id courseId)
    {
        return new ArrayList<GradableItem>();
    }

    public GradableItem getGradableItemByCourseIdAndLinkRefId(Id courseId, String linkRefId)
    {
        return null;
    }

    public void persist(GradableItem item)
    {
    }

    public void updateLinkIdByCourseIdAndLinkId(Id courseId, String linkId, String newLinkId)
    {
    }
}
