package blackboard.admin.persist.course.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * Select query over course_users that also yields the course and user batch uids under the names
 * the membership loader maps use, p_course_batch_uid and p_user_batch_uid. The rows come from a
 * derived table named course_users, so criteria on those names need no custom column.
 */
public class MembershipSelectQuery extends AdminSelectQuery
{
  public MembershipSelectQuery(DbObjectMap map)
  {
    super(map, "course_users");
  }

  @Override
  protected String getSelectClause(String tableName)
  {
    // The inner joins drop a membership whose course or user row is missing. The derived table
    // keeps the name tableName, so criteria written against course_users still apply.
    return "SELECT " + tableName + ".*, data_source.batch_uid as data_src_batch_uid FROM "
        + "(SELECT course_users.*, course_main.batch_uid as p_course_batch_uid, users.batch_uid as p_user_batch_uid"
        + " FROM course_users JOIN course_main ON course_main.pk1 = course_users.crsmain_pk1"
        + " JOIN users ON users.pk1 = course_users.users_pk1) " + tableName + ", data_source ";
  }
}
