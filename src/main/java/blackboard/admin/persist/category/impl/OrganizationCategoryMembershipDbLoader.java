/*
 * Loads memberships of organizations in organization categories from community_course_categories.
 * The table is joined with community_categories and course_main, so both batch uids can be
 * matched. A single membership is found by the two batch uids, and a list is found by a template
 * object.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.admin.persist.category.OrganizationCategoryMembershipLoader;
import blackboard.admin.persist.category.impl.mapping.OrganizationCategoryMembershipLoaderDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/**
 * Loads memberships of organizations in categories, by both batch uids or by a template object.
 */
@Deprecated
public class OrganizationCategoryMembershipDbLoader extends
    AdminNewBaseDbLoader<OrganizationCategoryMembership> implements OrganizationCategoryMembershipLoader
{
  @Override
  public OrganizationCategoryMembership load(String strOrganizationBatchUid, String strCategoryBatchUid)
      throws KeyNotFoundException, PersistenceException
  {
    // Both batch uids are matched through the joined tables of the custom query.
    CategoryMembershipSelectQuery query = newQuery();
    // Both conditions are placed on the same query, so a row must match the organization and the
    // category together.
    query.addWhere("GroupBatchUid", strOrganizationBatchUid);
    query.addWhere("CategoryBatchUid", strCategoryBatchUid);

    // loadObject expects exactly one membership for the pair of batch uids.
    return loadObject(query, null);
  }

  @Override
  public BbList<OrganizationCategoryMembership> load(OrganizationCategoryMembership objExample)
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
    // With commcat_pk1 as the category column, the query yields p_commcat_pk1 and
    // p_commcat_batch_uid, the second made by replacing pk1 with batch_uid.
    return new CategoryMembershipSelectQuery(OrganizationCategoryMembershipLoaderDbMap.MAP,
        "community_course_categories", "community_categories", "commcat_pk1");
  }
}
