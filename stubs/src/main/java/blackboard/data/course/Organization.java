// Stand-in for the host platform's organization record (a course of the community service level): only the members that blackboard.admin calls.
package blackboard.data.course;

public class Organization extends Course
{
    private static final long serialVersionUID = 1L;
}
