// Stand-in for the host platform's grade category DAO: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2.impl;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.gradebook2.GradebookType;

/** Plain: no grade categories are kept. */
public class GradebookTypeDAO
{
    private static final GradebookTypeDAO INSTANCE = new GradebookTypeDAO();

    public static GradebookTypeDAO get()
    {
        return INSTANCE;
    }

    public GradebookType loadById(Id id) throws KeyNotFoundException
    {
        throw new KeyNotFoundException("No grade category " + id);
    }

    public Id getSystemTypeIdByCourseAndTitle(Id courseId, String title) throws KeyNotFoundException
    {
        throw new KeyNotFoundException("No grade category " + title + " in " + courseId);
    }
}
