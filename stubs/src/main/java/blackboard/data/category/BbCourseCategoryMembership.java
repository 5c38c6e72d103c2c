// Stand-in for the host platform's course category membership record: only the members that blackboard.admin calls.
package blackboard.data.category;

import blackboard.persist.Id;

public class BbCourseCategoryMembership extends BbCategoryMembership
{
    private static final long serialVersionUID = 1L;

    public Id getCourseId()
    {
        return _bbAttributes.getSafeId("CourseId");
    }

    public void setCourseId(Id v)
    {
        _bbAttributes.setId("CourseId", v);
    }
}
