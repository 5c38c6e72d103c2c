/*
 * Key names that InstitutionalHierarchyNode registers in its local map. The node class writes the
 * same string literals directly, so renaming a key here requires changing it there too.
 */
package blackboard.admin.data.institutinalhierarchy;

import blackboard.admin.data.AdminObjectDef;

public abstract interface InstitutionalHierarchyNodeDef extends AdminObjectDef
{
  public static final String CREATED_DATE = "dtcreated";
  public static final String MODIFIED_DATE = "dtmodified";
  public static final String PARENT_ID = "parentId";
  public static final String DOMAIN_ID = "domainId";
  public static final String BATCH_UID = "batchUid";
  public static final String NAME = "name";
  public static final String DESCRIPTION = "description";
  public static final String DATA_SOURCE_ID = "dataSourceId";
  public static final String PARENT_NAME = "parentName";
}
