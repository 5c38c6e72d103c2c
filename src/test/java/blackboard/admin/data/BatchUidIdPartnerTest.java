/*
 * Checks that on admin objects, setting a batch uid and setting the id it names each clear the
 * other's dirty flag. The partners helper sets the id, then the uid, then the id again, and checks
 * both flags after each swap. The tests apply it to enrollments, course categories and category
 * memberships, plus one data source case where the id is set directly through BbAttributes.
 */
package blackboard.admin.data;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.data.category.CourseCategoryMembership;
import blackboard.admin.data.category.OrganizationCategoryMembership;
import blackboard.admin.data.course.Enrollment;
import blackboard.admin.data.datasource.DataSourceObjectCount;
import blackboard.data.BbAttributes;
import blackboard.data.datasource.BbDataSource;
import blackboard.data.user.User;
import blackboard.persist.Id;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/**
 * Of a batch uid and the id it stands for, only the one set last stays dirty.
 */
class BatchUidIdPartnerTest
{
  /**
   * The same id is used for every pair, whatever the attribute it is set on.
   */
  private static final Id ID = Id.toId(User.DATA_TYPE, 7L);

  private static boolean dirty(IAdminObject o, String attr)
  {
    return o.getBbAttributes().getBbAttribute(attr).getIsDirty();
  }

  /**
   * Setting the id, then the uid, leaves only the uid dirty; setting the id again leaves only the
   * id dirty, so the clearing is checked in both directions.
   */
  private static <T extends IAdminObject> void partners(T o, Consumer<T> setId, String idAttr,
                                                         Consumer<T> setUid, String uidAttr)
  {
    setId.accept(o);
    setUid.accept(o);
    assertTrue(dirty(o, uidAttr), uidAttr);
    assertFalse(dirty(o, idAttr), idAttr);
    setId.accept(o);
    assertTrue(dirty(o, idAttr), idAttr);
    assertFalse(dirty(o, uidAttr), uidAttr);
  }

  @Test
  void adminObjectDataSourceBatchUidClearsTheId()
  {
    DataSourceObjectCount count = new DataSourceObjectCount();
    BbAttributes attrs = count.getBbAttributes();
    // The id goes in through the attributes by name, not through a setter, and
    // setDataSourceBatchUid still clears its flag.
    attrs.setId(AdminObjectDef.DATA_SOURCE_ID, Id.toId(BbDataSource.DATA_TYPE, 3L));
    count.setDataSourceBatchUid("ds1");
    assertTrue(dirty(count, AdminObjectDef.DATA_SOURCE_BATCH_UID));
    assertFalse(dirty(count, AdminObjectDef.DATA_SOURCE_ID));
  }

  @Test
  void membershipPairs()
  {
    partners(new Enrollment(), e -> e.setUserId(ID), "UserId", e -> e.setPersonBatchUid("u1"), "PersonBatchUid");
    // The attribute names differ from the setters: the course site id is kept under "CourseId" and
    // its batch uid under "GroupBatchUid".
    partners(new Enrollment(), e -> e.setCourseSiteId(ID), "CourseId", e -> e.setCourseSiteBatchUid("c1"),
             "GroupBatchUid");
    partners(new Enrollment(), e -> e.setDataSourceId(ID), "DataSourceId", e -> e.setDataSourceBatchUid("d1"),
             "DataSourceBatchUid");
  }

  @Test
  void categoryPairs()
  {
    partners(new CourseCategory(), c -> c.setDataSourceId(ID), "DataSourceId", c -> c.setDataSourceBatchUid("d1"),
             "DataSourceBatchUid");
    partners(new CourseCategoryMembership(), m -> m.setCourseSiteId(ID), "CourseId",
             m -> m.setCourseSiteBatchUid("c1"), "GroupBatchUid");
    // Organization memberships use the same "CourseId" and "GroupBatchUid" attribute names as
    // course site memberships.
    partners(new OrganizationCategoryMembership(), m -> m.setOrganizationId(ID), "CourseId",
             m -> m.setOrganizationBatchUid("o1"), "GroupBatchUid");
    partners(new OrganizationCategoryMembership(), m -> m.setDataSourceId(ID), "DataSourceId",
             m -> m.setDataSourceBatchUid("d1"), "DataSourceBatchUid");
  }
}
