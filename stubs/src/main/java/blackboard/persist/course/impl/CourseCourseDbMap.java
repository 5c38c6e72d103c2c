// Stand-in for the host platform's parent/child course table map: only the columns of course_course that blackboard.admin's jobs use.
package blackboard.persist.course.impl;

import blackboard.data.course.Course;
import blackboard.data.course.CourseCourse;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;

public class CourseCourseDbMap
{
    public static final DbObjectMap MAP = new DbBbObjectMap(CourseCourse.class, "course_course");

    static
    {
        MAP.addMapping(new IdMapping("id", CourseCourse.DATA_TYPE, "pk1", Mapping.Use.OUTPUT, Mapping.Use.NONE, true));
        MAP.addMapping(new IdMapping("ParentCourseId", Course.DATA_TYPE, "crsmain_parent_pk1", Mapping.Use.INPUT,
                                     Mapping.Use.INPUT, false));
        MAP.addMapping(new IdMapping("ChildCourseId", Course.DATA_TYPE, "crsmain_pk1", Mapping.Use.INPUT,
                                     Mapping.Use.INPUT, false));
    }
}
