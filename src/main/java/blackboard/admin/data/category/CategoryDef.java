/*
 * Attribute-name keys that AdminCategory uses for its parent, replacement and row-status values,
 * added to the admin and category keys it inherits.
 */
package blackboard.admin.data.category;

import blackboard.admin.data.AdminObjectDef;
import blackboard.data.category.BbAdminCategoryDef;

/**
 * The {@link AdminCategory} data definition
 *
 */
public interface CategoryDef extends AdminObjectDef, BbAdminCategoryDef
{
  public static final String PARENT_BATCH_UID      = "ParentBatchUid";
  public static final String REPLACEMENT_BATCH_UID = "ReplacementBatchUid";
  /**
   * Same value as AdminObjectDef.ROW_STATUS; redeclaring it hides the inherited constant, so
   * CategoryDef.ROW_STATUS names this field.
   */
  public static final String ROW_STATUS            = "RowStatus";
}
