/*
 * Seeds two course rows once, then runs the course and the organization category persisters and
 * loaders through one scenario each. In each scenario a parent and a child are saved, the child's
 * batch uid is changed, and the child is read back by key and by template. A membership tying the
 * child to a seeded course row is then saved and removed, and both categories are removed. Each
 * step reads what earlier steps wrote, so the statements depend on their order and on the rows
 * from the setup method.
 */
package blackboard.admin.persist.category;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.admin.data.category.OrganizationCategory;
import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.db.ConnectionManager;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Course and organization categories, and the memberships of a course and an organization in
 * them, through the category persisters and loaders on the H2 stand-in.
 */
class CategoryPersisterTest
{
  /**
   * Runs once before both tests. Each INSERT copies the pk1 of the data source whose batch uid is
   * SYSTEM into data_src_pk1, so no course row is added if that data source is absent. The
   * membership saves then have no course to name.
   */
  @BeforeAll
  static void courses() throws Exception
  {
    // the course and the organization the memberships name
    Connection con = ConnectionManager.getDefaultConnection();
    try (PreparedStatement st = con.prepareStatement(
        "INSERT INTO course_main (batch_uid, data_src_pk1) SELECT ?, pk1 FROM data_source WHERE batch_uid = ?"))
    {
      // The one prepared statement is reused: each pass rebinds both parameters and runs it,
      // adding one row per uid.
      for (String uid : new String[] { "j10-course", "j10-org" })
      {
        st.setString(1, uid);
        st.setString(2, "SYSTEM");
        st.executeUpdate();
      }
    }
    finally
    {
      // Released in finally, so the default connection is handed back even when an insert throws.
      ConnectionManager.releaseDefaultConnection(con);
    }
  }

  @Test
  void courseCategoriesAndMemberships() throws Exception
  {
    CourseCategoryPersister persister = CourseCategoryPersister.Default.getInstance();
    CourseCategoryLoader loader = CourseCategoryLoader.Default.getInstance();

    CourseCategory parent = new CourseCategory();
    parent.setBatchUid("j10-gc-parent");
    parent.setTitle("Parent");
    // The parent is saved first because the child names it by batch uid. After the reload, the
    // child's parent id must equal the id this save gave the parent.
    persister.save(parent);
    CourseCategory child = new CourseCategory();
    child.setBatchUid("j10-gc-child");
    child.setTitle("Child");
    child.setParentBatchUid("j10-gc-parent");
    persister.save(child);
    assertTrue(child.getId().isSet());

    // Changing the key updates both the object and the stored row, so the old batch uid no longer
    // loads while the same id answers to the new one.
    persister.changeKey(child, "j10-gc-new");
    assertEquals("j10-gc-new", child.getBatchUid());
    assertThrows(KeyNotFoundException.class, () -> loader.load("j10-gc-child"));
    CourseCategory loaded = loader.load("j10-gc-new");
    assertEquals(child.getId(), loaded.getId());
    assertEquals("Child", loaded.getTitle());
    assertEquals("j10-gc-parent", loaded.getParentBatchUid());
    assertEquals(parent.getId(), loaded.getParentId());
    // The category was saved with no data source set, yet the loaded row reports SYSTEM.
    assertEquals("SYSTEM", loaded.getDataSourceBatchUid());

    // A template with only the parent batch uid set acts as a filter, and the one child under the
    // parent comes back first.
    CourseCategory template = new CourseCategory();
    template.setParentBatchUid("j10-gc-parent");
    assertEquals("j10-gc-new", loader.load(template).get(0).getBatchUid());
    template = new CourseCategory();
    // The title takes a LIKE pattern: 'Par%' matches 'Parent' but not 'Child', so the first hit is
    // the parent.
    template.setTitle("Par%");
    assertEquals(parent.getId(), loader.load(template).get(0).getId());

    // a category known by its id alone is saved under its stored batch uid
    CourseCategory byId = new CourseCategory();
    byId.setId(parent.getId());
    byId.setTitle("Renamed");
    persister.save(byId);
    assertEquals("Renamed", loader.load("j10-gc-parent").getTitle());
    CourseCategory duplicate = new CourseCategory();
    duplicate.setBatchUid("j10-gc-parent");
    // An insert of a second category under the parent's batch uid fails on the uniqueness
    // constraint rather than updating the existing row the way the save above did.
    assertThrows(ConstraintViolationException.class, () -> persister.insert(duplicate));

    CourseCategoryMembershipPersister mPersister = CourseCategoryMembershipPersister.Default.getInstance();
    CourseCategoryMembershipLoader mLoader = CourseCategoryMembershipLoader.Default.getInstance();
    CourseCategoryMembership membership = new CourseCategoryMembership();
    membership.setCategoryBatchUid("j10-gc-new");
    membership.setCourseSiteBatchUid("j10-course");
    mPersister.save(membership);
    // A membership is found by the course batch uid and the category batch uid together, and its
    // id must be the one the save filled in.
    CourseCategoryMembership loadedMembership = mLoader.load("j10-course", "j10-gc-new");
    assertEquals(membership.getId(), loadedMembership.getId());
    assertTrue(loadedMembership.getCourseSiteId().isSet());
    // Removing the loaded copy deletes the row, so the same pair then raises KeyNotFoundException.
    mPersister.remove(loadedMembership);
    assertThrows(KeyNotFoundException.class, () -> mLoader.load("j10-course", "j10-gc-new"));

    // The child goes first, then the parent it names.
    persister.remove(loaded);
    persister.remove(parent);
    assertThrows(KeyNotFoundException.class, () -> loader.load("j10-gc-parent"));
  }

  @Test
  void organizationCategoriesAndMemberships() throws Exception
  {
    // The same sequence runs for organization categories with no titles set, and the re-keyed
    // child is checked through a template load by parent batch uid.
    OrganizationCategoryPersister persister = OrganizationCategoryPersister.Default.getInstance();
    OrganizationCategoryLoader loader = OrganizationCategoryLoader.Default.getInstance();

    OrganizationCategory parent = new OrganizationCategory();
    parent.setBatchUid("j10-cc-parent");
    persister.save(parent);
    OrganizationCategory child = new OrganizationCategory();
    child.setBatchUid("j10-cc-child");
    child.setParentBatchUid("j10-cc-parent");
    persister.save(child);
    persister.changeKey(child, "j10-cc-new");

    OrganizationCategory template = new OrganizationCategory();
    template.setParentBatchUid("j10-cc-parent");
    OrganizationCategory loaded = loader.load(template).get(0);
    assertEquals("j10-cc-new", loaded.getBatchUid());
    assertEquals(parent.getId(), loaded.getParentId());
    assertEquals(child.getId(), loader.load("j10-cc-new").getId());

    OrganizationCategoryMembershipPersister mPersister = OrganizationCategoryMembershipPersister.Default
        .getInstance();
    OrganizationCategoryMembershipLoader mLoader = OrganizationCategoryMembershipLoader.Default.getInstance();
    OrganizationCategoryMembership membership = new OrganizationCategoryMembership();
    membership.setCategoryBatchUid("j10-cc-new");
    membership.setOrganizationBatchUid("j10-org");
    mPersister.save(membership);
    // The organization membership is keyed by organization batch uid and category batch uid, and
    // the saved object's id is what the load returns.
    assertEquals(membership.getId(), mLoader.load("j10-org", "j10-cc-new").getId());
    mPersister.remove(membership);
    assertThrows(KeyNotFoundException.class, () -> mLoader.load("j10-org", "j10-cc-new"));

    persister.remove(loaded);
    persister.remove(parent);
    // The last check looks up the child's new key, which was removed just before the parent.
    assertThrows(KeyNotFoundException.class, () -> loader.load("j10-cc-new"));
  }
}
