/*
 * Gives course categories their maps, the session tag "gc" and their two constraint names, leaving
 * the work to the shared category persister. The base class calls loadById to fetch the stored row
 * of a record known only by id.
 */
package blackboard.admin.persist.category.impl;

import blackboard.admin.data.category.CourseCategory;
import blackboard.admin.persist.category.CourseCategoryLoader;
import blackboard.admin.persist.category.CourseCategoryPersister;
import blackboard.admin.persist.category.impl.mapping.CourseCategoryDeleteDbMap;
import blackboard.admin.persist.category.impl.mapping.CourseCategoryInsertDbMap;
import blackboard.admin.persist.category.impl.mapping.CourseCategoryPersisterDbMap;
import blackboard.persist.PersistenceException;

import java.util.List;

/**
 * Persists course categories to gateway_categories; snapshot sessions use the tag "gc".
 */
@Deprecated
public class CourseCategoryDbPersister extends AdminCategoryDbPersister<CourseCategory> implements
    CourseCategoryPersister
{
  public CourseCategoryDbPersister()
  {
    // Only GATEWAY_CATEGORIES_PK and GATEWAY_CATEGORIES_AK1 are checked when an insert or
    // changeKey fails.
    super(CourseCategoryPersisterDbMap.MAP, CourseCategoryInsertDbMap.MAP, CourseCategoryDeleteDbMap.MAP, "gc",
        new String[] { "GATEWAY_CATEGORIES_PK", "GATEWAY_CATEGORIES_AK1" });
  }

  @Override
  protected List<CourseCategory> loadById(CourseCategory objInput) throws PersistenceException
  {
    // The template carries only the id, so the loader's template query matches on the id alone.
    CourseCategory objLoadId = new CourseCategory();
    objLoadId.setId(objInput.getId());
    return ((CourseCategoryLoader) _pm.getLoader(CourseCategoryLoader.TYPE)).load(objLoadId);
  }
}
