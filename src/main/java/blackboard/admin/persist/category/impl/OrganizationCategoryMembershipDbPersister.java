/*
 * Gives organization category memberships their maps, the session tag "ccc", their two constraint
 * names and their two batch uid names, leaving the work to the shared persister. loadById fetches
 * the stored row of a membership known only by id.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.admin.persist.category.OrganizationCategoryMembershipLoader;
import blackboard.admin.persist.category.OrganizationCategoryMembershipPersister;
import blackboard.admin.persist.category.impl.mapping.OrganizationCategoryMembershipDbMap;
import blackboard.admin.persist.category.impl.mapping.OrganizationCategoryMembershipDeleteDbMap;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * Persists memberships of organizations in organization categories to community_course_categories;
 * snapshot sessions use the tag "ccc".
 */
@Deprecated
public class OrganizationCategoryMembershipDbPersister extends
    AdminCategoryBaseDbPersister<OrganizationCategoryMembership> implements
    OrganizationCategoryMembershipPersister
{
  public OrganizationCategoryMembershipDbPersister()
  {
    // The same map serves both save and insert. CategoryBatchUid and GroupBatchUid are the
    // attributes that resolveBatchUid fills from the stored row.
    super(OrganizationCategoryMembershipDbMap.MAP, OrganizationCategoryMembershipDbMap.MAP,
        OrganizationCategoryMembershipDeleteDbMap.MAP, "ccc",
        new String[] { "COMMUNITY_COURSE_CATEGORIES_PK", "COMMUNITY_COURSE_CATEGORIES_AK1" },
        "CategoryBatchUid", "GroupBatchUid");
  }

  @Override
  protected List<OrganizationCategoryMembership> loadById(OrganizationCategoryMembership objInput)
      throws PersistenceException
  {
    // The template carries only the id, so the organization membership loader matches that
    // membership and no other fields.
    OrganizationCategoryMembership objLoadId = new OrganizationCategoryMembership();
    objLoadId.setId(objInput.getId());
    OrganizationCategoryMembershipLoader loader = (OrganizationCategoryMembershipLoader) _pm
        .getLoader(OrganizationCategoryMembershipLoader.TYPE);
    return loader.load(objLoadId);
  }
}
