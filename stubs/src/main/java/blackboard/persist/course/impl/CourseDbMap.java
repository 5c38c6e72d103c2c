// Stand-in for the host platform's course table map: only the columns of course_main that blackboard.admin's jobs use.
package blackboard.persist.course.impl;

import blackboard.base.BbEnum;
import blackboard.data.course.Course;
import blackboard.persist.impl.mapping.BbEnumMapping;
import blackboard.persist.impl.mapping.BooleanMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

public class CourseDbMap
{
    public static final DbObjectMap MAP = new DbBbObjectMap(Course.class, "course_main");

    static
    {
        MAP.addMapping(new IdMapping("id", Course.DATA_TYPE, "pk1", Mapping.Use.OUTPUT, Mapping.Use.NONE, true));
        MAP.addMapping(new StringMapping("BatchUid", "batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
        MAP.addMapping(new StringMapping("CourseId", "course_id", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
        MAP.addMapping(new StringMapping("Title", "title", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
        MAP.addMapping(new StringMapping("Description", "description", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
        MAP.addMapping(new StringMapping("InstitutionName", "institution_name", Mapping.Use.INPUT, Mapping.Use.INPUT,
                                         false));
        MAP.addMapping(new BooleanMapping("IsAvailable", "available_ind", Mapping.Use.INPUT, Mapping.Use.INPUT, false));
        BbEnumMapping serviceLevel = new BbEnumMapping("ServiceLevelType", "service_level", Mapping.Use.INPUT,
                                                       Mapping.Use.INPUT, false);
        for (BbEnum level : BbEnum.getValues(Course.ServiceLevel.class))
            serviceLevel.bind(level, level.toExternalString());
        serviceLevel.setDefault(Course.ServiceLevel.FULL);
        MAP.addMapping(serviceLevel);
    }
}
