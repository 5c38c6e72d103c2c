/*
 * Loads memberships of course sites in course categories from gateway_course_categories. The table
 * is joined with gateway_categories and course_main, so both batch uids can be matched. A single
 * membership is found by the two batch uids, and a list is found by a template object.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.admin.persist.category.CourseCategoryMembershipLoader;
import blackboard.admin.persist.category.impl.mapping.CourseCategoryMembershipLoaderDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/**
 * Loads memberships of course sites in categories, by both batch uids or by a template object.
 */
@Deprecated
public class CourseCategoryMembershipDbLoader extends AdminNewBaseDbLoader<CourseCategoryMembership> implements
    CourseCategoryMembershipLoader
{
  @Override
  public CourseCategoryMembership load(String strCourseBatchUid, String strCategoryBatchUid)
      throws KeyNotFoundException, PersistenceException
  {
    // Both batch uids are matched through the joined tables of the custom query.
    CategoryMembershipSelectQuery query = newQuery();
    // Both conditions are placed on the same query, so a row must match the course and the
    // category together.
    query.addWhere("GroupBatchUid", strCourseBatchUid);
    query.addWhere("CategoryBatchUid", strCategoryBatchUid);

    // loadObject expects exactly one membership for the pair of batch uids.
    return loadObject(query, null);
  }

  @Override
  public BbList<CourseCategoryMembership> load(CourseCategoryMembership objExample)
      throws PersistenceException
  {
    CategoryMembershipSelectQuery query = newQuery();
    initQuery(query);
    // Template attributes such as the batch uids are matched against the joined p_ columns of the
    // derived table.
    generateWhereClause(objExample, query);

    return loadList(query, null);
  }

  private CategoryMembershipSelectQuery newQuery()
  {
    // With gatewaycat_pk1 as the category column, the query yields p_gatewaycat_pk1 and
    // p_gatewaycat_batch_uid, the second made by replacing pk1 with batch_uid.
    return new CategoryMembershipSelectQuery(CourseCategoryMembershipLoaderDbMap.MAP,
        "gateway_course_categories", "gateway_categories", "gatewaycat_pk1");
  }
}
