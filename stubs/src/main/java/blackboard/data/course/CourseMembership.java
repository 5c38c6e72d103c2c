// Stand-in for the host platform's course membership record (attribute-backed): only the members that blackboard.admin calls.
package blackboard.data.course;

import blackboard.base.BbEnum;
import blackboard.base.BbList;
import blackboard.data.BbLink;
import blackboard.data.BbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;

import java.util.List;

public class CourseMembership extends BbObject
{
    private static final long serialVersionUID = 1L;
    public static final DataType DATA_TYPE = new DataType(CourseMembership.class);

    public CourseMembership()
    {
        _bbAttributes.setId("CourseId", Id.UNSET_ID);
        _bbAttributes.setId("UserId", Id.UNSET_ID);
        _bbAttributes.setId("ChildCourseId", Id.UNSET_ID);
        _bbAttributes.setId("DataSourceId", Id.UNSET_ID);
        _bbAttributes.setString("PersonalInfo", null);
        _bbAttributes.setString("Notes", null);
        _bbAttributes.setBbEnum("Role", Role.STUDENT);
        _bbAttributes.setBbEnum("RowStatus", null);
        _bbAttributes.setObject("FavoriteLinks", new BbList<BbLink>());
        _bbAttributes.reset();
    }

    @Override
    public DataType getDataType()
    {
        return DATA_TYPE;
    }

    public Id getCourseId()
    {
        return _bbAttributes.getSafeId("CourseId");
    }

    public void setUserId(Id v)
    {
        _bbAttributes.setId("UserId", v);
    }

    public Id getChildCourseId()
    {
        return _bbAttributes.getSafeId("ChildCourseId");
    }

    public Id getDataSourceId()
    {
        return _bbAttributes.getSafeId("DataSourceId");
    }

    public void setDataSourceId(Id v)
    {
        _bbAttributes.setId("DataSourceId", v);
    }

    public Role getRole()
    {
        return (Role)_bbAttributes.getBbEnum("Role");
    }

    public void setRole(Role v)
    {
        _bbAttributes.setBbEnum("Role", v);
    }

    @SuppressWarnings("unchecked")
    public List<BbLink> getFavoriteLinks()
    {
        return (List<BbLink>)_bbAttributes.getObject("FavoriteLinks");
    }

    /**
     * This stub defines only STUDENT and GUEST, unlike the platform's CourseMembership.Role, which
     * also has instructor, teaching assistant, course builder and grader roles.
     */
    public static final class Role extends BbEnum
    {
        private static final long serialVersionUID = 1L;
        public static final Role STUDENT = new Role("STUDENT");
        public static final Role GUEST = new Role("GUEST");

        private Role(String name)
        {
            super(name);
        }
    }
}
