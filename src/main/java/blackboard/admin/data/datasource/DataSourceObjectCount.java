/*
 * Holds a count of objects for one data table, tied to a data source whose id is stored as this
 * object's own id. Both values live in the attribute map under ObjCount and ObjDataTable.
 */
package blackboard.admin.data.datasource;

import blackboard.admin.data.AdminObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.platform.api.PublicAPI;

@PublicAPI
public class DataSourceObjectCount extends AdminObject
{
  private static final long serialVersionUID = -6575154791420555643L;
  public static final DataType DATA_TYPE = new DataType(DataSourceObjectCount.class);

  /**
   * The count starts at 0 and the table name at null.
   */
  public DataSourceObjectCount()
  {
    _bbAttributes.setLong("ObjCount", 0L);
    _bbAttributes.setString("ObjDataTable", null);
  }

  public void setObjectDataTable(String val)
  {
    _bbAttributes.setString("ObjDataTable", val);
  }

  public String getObjectDataTable()
  {
    return _bbAttributes.getSafeString("ObjDataTable");
  }

  public void setObjectCount(long val)
  {
    _bbAttributes.setLong("ObjCount", val);
  }

  public Long getObjectCount()
  {
    return _bbAttributes.getSafeLong("ObjCount");
  }

  /**
   * Alias of getId, because the data source id doubles as this record's id.
   */
  public Id getDataSourceId()
  {
    return super.getId();
  }

  public void setDataSourceId(Id iDataSourceId)
  {
    super.setId(iDataSourceId);
  }

  public DataType getDataType()
  {
    return DATA_TYPE;
  }
}
