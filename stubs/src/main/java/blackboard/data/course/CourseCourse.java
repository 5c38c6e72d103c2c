// Stand-in for the host platform's parent/child course record (attribute-backed): only the members that blackboard.admin calls.
package blackboard.data.course;

import blackboard.data.BbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;

public class CourseCourse extends BbObject
{
    private static final long serialVersionUID = 1L;
    public static final DataType DATA_TYPE = new DataType(CourseCourse.class);

    public CourseCourse()
    {
        _bbAttributes.setId("ParentCourseId", Id.UNSET_ID);
        _bbAttributes.setId("ChildCourseId", Id.UNSET_ID);
        _bbAttributes.setId("DataSourceId", Id.UNSET_ID);
        _bbAttributes.setBbEnum("RowStatus", null);
        _bbAttributes.reset();
    }

    @Override
    public DataType getDataType()
    {
        return DATA_TYPE;
    }

    public Id getParentCourseId()
    {
        return _bbAttributes.getSafeId("ParentCourseId");
    }

    public void setParentCourseId(Id v)
    {
        _bbAttributes.setId("ParentCourseId", v);
    }

    public Id getChildCourseId()
    {
        return _bbAttributes.getSafeId("ChildCourseId");
    }

    public void setChildCourseId(Id v)
    {
        _bbAttributes.setId("ChildCourseId", v);
    }

    public Id getDataSourceId()
    {
        return _bbAttributes.getSafeId("DataSourceId");
    }

    public void setDataSourceId(Id v)
    {
        _bbAttributes.setId("DataSourceId", v);
    }
}
