/*
 * Loads course categories from gateway_categories, with each row's parent batch uid joined in by
 * CategorySelectQuery. A single category is found by batch uid, and a list is found by matching a
 * template object.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.persist.category.CourseCategoryLoader;
import blackboard.admin.persist.category.impl.mapping.CourseCategoryLoaderDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/**
 * Loads course categories by batch uid or by a template object.
 */
@Deprecated
public class CourseCategoryDbLoader extends AdminNewBaseDbLoader<CourseCategory> implements
    CourseCategoryLoader
{
  @Override
  public CourseCategory load(String strBatchUid) throws KeyNotFoundException, PersistenceException
  {
    CategorySelectQuery query = newQuery();
    // Only the batch uid is matched. loadObject expects a single row for it.
    query.addWhere("BatchUid", strBatchUid);

    return loadObject(query, null);
  }

  @Override
  public BbList<CourseCategory> load(CourseCategory objExample) throws PersistenceException
  {
    CategorySelectQuery query = newQuery();
    // initQuery is called on the template path only, before the where clause is built from the
    // template.
    initQuery(query);

    // Only the template's dirty attributes become where conditions.
    generateWhereClause(objExample, query);

    return loadList(query, null);
  }

  private CategorySelectQuery newQuery()
  {
    // The parent is found through gateway_categories.gatewaycat_pk1, which joins the table to
    // itself.
    return new CategorySelectQuery(CourseCategoryLoaderDbMap.MAP, "gateway_categories", "gatewaycat_pk1");
  }
}
