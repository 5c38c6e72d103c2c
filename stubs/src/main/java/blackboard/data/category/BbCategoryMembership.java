// Stand-in for the host platform's category membership record (attribute-backed): only the members that blackboard.admin calls.
package blackboard.data.category;

import blackboard.data.BbObject;
import blackboard.persist.Id;

/** The course or organization of the membership is the attribute "CourseId". */
public abstract class BbCategoryMembership extends BbObject
{
    private static final long serialVersionUID = 1L;

    protected BbCategoryMembership()
    {
        _bbAttributes.setId("CourseId", Id.UNSET_ID);
        _bbAttributes.setId("CategoryId", Id.UNSET_ID);
        _bbAttributes.setId("DataSourceId", Id.UNSET_ID);
        _bbAttributes.setBoolean("IsAvailable", true);
        _bbAttributes.setBbEnum("RowStatus", null);
        _bbAttributes.reset();
    }

    public Id getDataSourceId()
    {
        return _bbAttributes.getSafeId("DataSourceId");
    }
}
