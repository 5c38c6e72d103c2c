/*
 * Loads organization categories from community_categories, with each row's parent batch uid joined
 * in by CategorySelectQuery. A single category is found by batch uid, and a list is found by
 * matching a template object.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.persist.category.OrganizationCategoryLoader;
import blackboard.admin.persist.category.impl.mapping.OrganizationCategoryLoaderDbMap;
import blackboard.admin.persist.impl.AdminNewBaseDbLoader;
import blackboard.base.BbList;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

/**
 * Loads organization categories by batch uid or by a template object.
 */
@Deprecated
public class OrganizationCategoryDbLoader extends AdminNewBaseDbLoader<OrganizationCategory> implements
    OrganizationCategoryLoader
{
  @Override
  public OrganizationCategory load(String strBatchUid) throws KeyNotFoundException, PersistenceException
  {
    CategorySelectQuery query = newQuery();
    // Only the batch uid is matched. loadObject expects a single row for it.
    query.addWhere("BatchUid", strBatchUid);

    return loadObject(query, null);
  }

  @Override
  public BbList<OrganizationCategory> load(OrganizationCategory objExample) throws PersistenceException
  {
    CategorySelectQuery query = newQuery();
    // initQuery is called on the template path only, before the template's where clause is added.
    initQuery(query);

    // Only the template's dirty attributes become where conditions.
    generateWhereClause(objExample, query);

    return loadList(query, null);
  }

  private CategorySelectQuery newQuery()
  {
    // The parent is found through community_categories.commcat_pk1, which joins the table to
    // itself.
    return new CategorySelectQuery(OrganizationCategoryLoaderDbMap.MAP, "community_categories", "commcat_pk1");
  }
}
