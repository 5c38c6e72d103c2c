package blackboard.admin.persist.course.impl;

import blackboard.admin.persist.impl.AdminSelectQuery;
import blackboard.persist.impl.mapping.DbObjectMap;

/**
 * Select query over course_main, course sites and organizations alike. The data source batch uid
 * comes from the data_source join of AdminSelectQuery; the classification batch uid is a column of
 * course_main (classify_batch_uid), as the persister maps write it.
 */
public class CourseSelectQuery extends AdminSelectQuery
{
  /**
   * Every course loader query reads course_main; the map passed in decides what type the rows load
   * as.
   */
  public CourseSelectQuery(DbObjectMap map)
  {
    super(map, "course_main");
  }
}
