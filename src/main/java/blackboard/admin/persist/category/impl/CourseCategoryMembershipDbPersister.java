/*
 * Gives course category memberships their maps, the session tag "gcc", their two constraint names
 * and their two batch uid names, leaving the work to the shared persister. loadById fetches the
 * stored row of a membership known only by id.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.admin.persist.category.CourseCategoryMembershipLoader;
import blackboard.admin.persist.category.CourseCategoryMembershipPersister;
import blackboard.admin.persist.category.impl.mapping.CourseCategoryMembershipDbMap;
import blackboard.admin.persist.category.impl.mapping.CourseCategoryMembershipDeleteDbMap;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * Persists memberships of course sites in course categories to gateway_course_categories; snapshot
 * sessions use the tag "gcc".
 */
@Deprecated
public class CourseCategoryMembershipDbPersister extends
    AdminCategoryBaseDbPersister<CourseCategoryMembership> implements CourseCategoryMembershipPersister
{
  public CourseCategoryMembershipDbPersister()
  {
    // The same map serves both save and insert. The two names passed last are the attributes that
    // resolveBatchUid fills from the stored row.
    super(CourseCategoryMembershipDbMap.MAP, CourseCategoryMembershipDbMap.MAP,
        CourseCategoryMembershipDeleteDbMap.MAP, "gcc",
        new String[] { "GATEWAY_COURSE_CATEGORIES_PK", "GATEWAY_COURSE_CATEGORIES_AK1" },
        "CategoryBatchUid", "GroupBatchUid");
  }

  @Override
  protected List<CourseCategoryMembership> loadById(CourseCategoryMembership objInput)
      throws PersistenceException
  {
    // The template carries only the id, so the loader matches that membership and no other fields.
    CourseCategoryMembership objLoadId = new CourseCategoryMembership();
    objLoadId.setId(objInput.getId());
    CourseCategoryMembershipLoader loader = (CourseCategoryMembershipLoader) _pm
        .getLoader(CourseCategoryMembershipLoader.TYPE);
    return loader.load(objLoadId);
  }
}
