// Stand-in for the host platform's organization category membership record: only the members that blackboard.admin calls.
package blackboard.data.category;

import blackboard.persist.Id;

public class BbOrganizationCategoryMembership extends BbCategoryMembership
{
    private static final long serialVersionUID = 1L;

    public void setOrganizationId(Id v)
    {
        _bbAttributes.setId("CourseId", v);
    }
}
