/*
 * Organization category; AdminCategory supplies the admin attributes, accessors and validation,
 * and this class fixes the persistence data type.
 */
package blackboard.admin.data.category;

import blackboard.data.category.BbOrganizationCategory;
import blackboard.persist.DataType;
import blackboard.platform.api.PublicAPI;

/**
 * Blackboard ^Elevate Organization Category
 */
@PublicAPI
public class OrganizationCategory extends AdminCategory
{
  private static final long serialVersionUID = 6974769422876500531L;

  // Constructor.
  /**
   * Constructor
   *
   */
  public OrganizationCategory()
  {
    // Runs after the AdminCategory constructor has filled in the default attributes, so reset acts
    // on those defaults.
    _bbAttributes.reset();
  }

  // Methods
  public static final DataType DATA_TYPE = new DataType(BbOrganizationCategory.class);
  /**
   * @see blackboard.persist.PersistentObject#getDataType()
   */
  @Override
  public DataType getDataType()
  {
    // The data type is built from BbOrganizationCategory, not from this subclass.
    return DATA_TYPE;
  }
}
