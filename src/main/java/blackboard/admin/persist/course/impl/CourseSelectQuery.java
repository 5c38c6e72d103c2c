package blackboard.admin.persist.course.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * Select query over course_main (course sites and organizations alike) that also yields the
 * classification batch uid as classify_batch_uid, the name the loader maps use. The rows come from
 * a derived table named course_main, so criteria on classify_batch_uid need no custom column, and a
 * course without a classification is still found.
 */
public class CourseSelectQuery extends AdminSelectQuery
{
  public CourseSelectQuery(DbObjectMap map)
  {
    super(map, "course_main");
  }

  @Override
  protected String getSelectClause(String tableName)
  {
    return "SELECT " + tableName + ".*, data_source.batch_uid as data_src_batch_uid FROM "
        + "(SELECT course_main.*, classification.batch_uid as classify_batch_uid FROM course_main"
        + " LEFT JOIN classification ON classification.pk1 = course_main.classification_pk1) "
        + tableName + ", data_source ";
  }
}
