// Stand-in for the host platform's map of a user role onto the user_roles table: only the columns that blackboard.admin uses.
package blackboard.persist.user.impl;

import blackboard.data.user.User;
import blackboard.data.user.UserRole;
import blackboard.persist.DataType;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping.Use;

public class UserRoleDbMap
{
    public static final DbObjectMap MAP = new DbBbObjectMap(UserRole.class, "user_roles");

    static
    {
        MAP.addMapping(new IdMapping("id", UserRole.DATA_TYPE, "pk1", Use.OUTPUT, Use.NONE, true));
        MAP.addMapping(new IdMapping("UserId", User.DATA_TYPE, "users_pk1", Use.INPUT, Use.INPUT, false));
        MAP.addMapping(new IdMapping("DataSourceId", DataType.NULL_DATA_TYPE, "data_src_pk1", Use.INPUT, Use.INPUT, false));
    }
}
