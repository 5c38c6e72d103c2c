/*
 * Gives organization categories their maps, the session tag "commcat" and their two constraint
 * names, leaving the work to the shared category persister. The base class calls loadById to fetch
 * the stored row of a record known only by id.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.persist.category.OrganizationCategoryLoader;
import blackboard.admin.persist.category.OrganizationCategoryPersister;
import blackboard.admin.persist.category.impl.mapping.OrganizationCategoryDeleteDbMap;
import blackboard.admin.persist.category.impl.mapping.OrganizationCategoryInsertDbMap;
import blackboard.admin.persist.category.impl.mapping.OrganizationCategoryPersisterDbMap;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * Persists organization categories to community_categories; snapshot sessions use the tag "commcat".
 */
@Deprecated
public class OrganizationCategoryDbPersister extends AdminCategoryDbPersister<OrganizationCategory> implements
    OrganizationCategoryPersister
{
  public OrganizationCategoryDbPersister()
  {
    // Only COMMUNITY_CATEGORIES_PK and COMMUNITY_CATEGORIES_AK1 are checked when an insert or
    // changeKey fails.
    super(OrganizationCategoryPersisterDbMap.MAP, OrganizationCategoryInsertDbMap.MAP,
        OrganizationCategoryDeleteDbMap.MAP, "commcat",
        new String[] { "COMMUNITY_CATEGORIES_PK", "COMMUNITY_CATEGORIES_AK1" });
  }

  @Override
  protected List<OrganizationCategory> loadById(OrganizationCategory objInput) throws PersistenceException
  {
    // The template carries only the id, so the organization category loader matches on the id
    // alone.
    OrganizationCategory objLoadId = new OrganizationCategory();
    objLoadId.setId(objInput.getId());
    return ((OrganizationCategoryLoader) _pm.getLoader(OrganizationCategoryLoader.TYPE)).load(objLoadId);
  }
}
