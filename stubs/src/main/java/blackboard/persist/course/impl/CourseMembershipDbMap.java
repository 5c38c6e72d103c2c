// Stand-in for the host platform's course membership table map: only the columns of course_users that blackboard.admin's jobs use.
package blackboard.persist.course.impl;

import blackboard.base.BbEnum;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.impl.mapping.BbEnumMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class CourseMembershipDbMap
{
    public static final DbObjectMap MAP = new DbBbObjectMap(CourseMembership.class, "course_users");

    static
    {
        MAP.addMapping(new IdMapping("id", CourseMembership.DATA_TYPE, "pk1", Mapping.Use.OUTPUT, Mapping.Use.NONE,
                                     true));
        MAP.addMapping(new IdMapping("CourseId", Course.DATA_TYPE, "crsmain_pk1", Mapping.Use.INPUT, Mapping.Use.INPUT,
                                     false));
        MAP.addMapping(new IdMapping("UserId", User.DATA_TYPE, "users_pk1", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
        BbEnumMapping role = new BbEnumMapping("Role", "role", Mapping.Use.INPUT, Mapping.Use.INPUT, false);
        for (BbEnum value : BbEnum.getValues(CourseMembership.Role.class))
            role.bind(value, value.toExternalString());
        role.setDefault(CourseMembership.Role.STUDENT);
        MAP.addMapping(role);
        MAP.addMapping(new StringMapping("PersonalInfo", "personal_info", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
        MAP.addMapping(new StringMapping("Notes", "notes", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
    }
}
