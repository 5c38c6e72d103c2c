/*
 * Key constants for the count and table-name attributes that DataSourceObjectCount stores.
 */
package blackboard.admin.data.datasource;

import blackboard.admin.data.AdminObjectDef;

public abstract interface DataSourceObjectCountDef extends AdminObjectDef
{
  public static final String OBJECT_COUNT = "ObjCount";
  public static final String OBJECT_DATA_TABLE = "ObjDataTable";
}
