// Stand-in for the host platform's course membership DAO: only the members that blackboard.admin calls.
package blackboard.persist.course.impl;

/** Plain: nothing is cached. */
public class CourseMembershipDAO
{
    private static final CourseMembershipDAO INSTANCE = new CourseMembershipDAO();

    public static CourseMembershipDAO get()
    {
        return INSTANCE;
    }

    public void evictCache()
    {
    }
}
