// Stand-in for the host platform's organization category record: only the members that blackboard.admin calls.
package blackboard.data.category;

public class BbOrganizationCategory extends BbAdminCategory
{
    private static final long serialVersionUID = 1L;
}
