// Stand-in for the host platform's role helpers: only the members that blackboard.admin calls.
package blackboard.data.role;

import blackboard.data.course.CourseMembership;

public final class RoleUtil
{
    private RoleUtil()
    {
    }

    public static boolean isStudentRole(CourseMembership.Role role)
    {
        return role == CourseMembership.Role.STUDENT;
    }

    public static boolean isGuestRole(CourseMembership.Role role)
    {
        return role == CourseMembership.Role.GUEST;
    }
}
