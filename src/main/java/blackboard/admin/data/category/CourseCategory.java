/*
 * Course category; AdminCategory supplies the admin attributes, accessors and validation, and this
 * class fixes the persistence data type.
 */
package blackboard.admin.data.category;

import blackboard.data.category.BbCourseCategory;
import blackboard.persist.DataType;
import blackboard.platform.api.PublicAPI;

/**
 * Blackboard ^Elevate Course Category
 */
@PublicAPI
public class CourseCategory extends AdminCategory
{
  private static final long serialVersionUID = 7310537108660203714L;

  // Constructor.
  /**
   * Constructor
   *
   */
  public CourseCategory()
  {
    // Runs after the AdminCategory constructor has filled in the default attributes, so reset acts
    // on those defaults.
    _bbAttributes.reset();
  }

  // Methods.
  public static final DataType DATA_TYPE = new DataType(BbCourseCategory.class);

  /**
   * @see blackboard.persist.PersistentObject#getDataType()
   */
  @Override
  public DataType getDataType()
  {
    // The data type is built from BbCourseCategory, not from this subclass.
    return DATA_TYPE;
  }
}
