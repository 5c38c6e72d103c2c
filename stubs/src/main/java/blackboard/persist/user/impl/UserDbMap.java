// Stand-in for the host platform's map of a user onto the users table: only the columns that Person's jobs use.
package blackboard.persist.user.impl;

import blackboard.data.user.User;
import blackboard.persist.DataType;
import blackboard.persist.impl.mapping.BooleanMapping;
import blackboard.persist.impl.mapping.CalendarMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping.Use;
import blackboard.persist.impl.mapping.StringMapping;

public class UserDbMap
{
    public static final DbObjectMap MAP = new DbBbObjectMap(User.class, "users");

    static
    {
        MAP.addMapping(new IdMapping("id", User.DATA_TYPE, "pk1", Use.OUTPUT, Use.NONE, true));
        MAP.addMapping(new StringMapping("BatchUid", "batch_uid", Use.INPUT, Use.INPUT, false, true));
        MAP.addMapping(new StringMapping("UserName", "user_id", Use.INPUT, Use.INPUT, false, true));
        MAP.addMapping(new StringMapping("Password", "passwd", Use.INPUT, Use.INPUT, false, true));
        MAP.addMapping(new StringMapping("GivenName", "firstname", Use.INPUT, Use.INPUT, false, true));
        MAP.addMapping(new StringMapping("FamilyName", "lastname", Use.INPUT, Use.INPUT, false, true));
        MAP.addMapping(new StringMapping("EmailAddress", "email", Use.INPUT, Use.INPUT, false, true));
        MAP.addMapping(new StringMapping("StudentId", "student_id", Use.INPUT, Use.INPUT, false, true));
        MAP.addMapping(new BooleanMapping("IsAvailable", "available_ind", Use.INPUT, Use.INPUT, false));
        MAP.addMapping(new IdMapping("DataSourceId", DataType.NULL_DATA_TYPE, "data_src_pk1", Use.INPUT, Use.INPUT, false));
        MAP.addMapping(new CalendarMapping("createdDate", "dtcreated", Use.NONE, Use.NONE, false));
        MAP.addMapping(new CalendarMapping("modifiedDate", "dtmodified", Use.NONE, Use.NONE, false));
    }
}
