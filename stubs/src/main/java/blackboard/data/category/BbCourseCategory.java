// Stand-in for the host platform's course category record: only the members that blackboard.admin calls.
package blackboard.data.category;

public class BbCourseCategory extends BbAdminCategory
{
    private static final long serialVersionUID = 1L;
}
