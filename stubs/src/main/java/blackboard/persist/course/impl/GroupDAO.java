// Stand-in for the host platform's course group DAO: only the members that blackboard.admin calls.
package blackboard.persist.course.impl;

import blackboard.data.course.Group;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

/** Plain: no groups are kept. */
public class GroupDAO
{
    private static final GroupDAO INSTANCE = new GroupDAO();

    public static GroupDAO get()
    {
        return INSTANCE;
    }

    public Group loadById(Id id) throws KeyNotFoundException
    {
        throw new KeyNotFoundException("No group " + id);
    }

    public List<Group> loadByCourseId(Id courseId)
    {
        return new ArrayList<Group>();
    }
}
