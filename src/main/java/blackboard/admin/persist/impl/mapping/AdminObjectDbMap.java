/*
 * Builds one shared column map for the row status, record status and batch uid fields that all
 * admin objects carry, and offers a helper that copies mappings from one map into another. The
 * static block fills MAP once, at class load, so another map can take these columns by passing MAP
 * as the source to appendMapping.
 */
package blackboard.admin.persist.impl.mapping;

import blackboard.admin.data.AdminObject;
import blackboard.admin.data.IAdminObject;
import blackboard.persist.impl.mapping.BbEnumMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.Mapping;
import blackboard.persist.impl.mapping.StringMapping;

import java.util.List;
import java.util.ListIterator;

// Column mappings common to all AdminObject types
public class AdminObjectDbMap
{
  /**
   * Created with an empty table name. The field initializer runs before the static block below, so
   * MAP already exists when the mappings are added.
   */
  public static final DbObjectMap MAP = new DbBbObjectMap(AdminObject.class, "");
  
  static
  {
    BbEnumMapping rowStatusMapping = new BbEnumMapping("RowStatus", "row_status", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true);
    // Each enum constant is stored as its bound string. For example, ENABLED is written as "0",
    // and a column holding "3" reads back as DELETE_PENDING.
    rowStatusMapping.bind(IAdminObject.RowStatus.COPY_PENDING, "4");
    rowStatusMapping.bind(IAdminObject.RowStatus.DELETE_PENDING, "3");
    rowStatusMapping.bind(IAdminObject.RowStatus.DISABLED, "2");
    rowStatusMapping.bind(IAdminObject.RowStatus.ENABLED, "0");
    rowStatusMapping.bind(IAdminObject.RowStatus.SOFT_DELETE, "1");
    rowStatusMapping.setDefault(IAdminObject.RowStatus.DEFAULT);
    MAP.addMapping(rowStatusMapping);
    
    BbEnumMapping recStatusMapping = new BbEnumMapping("RecStatus", "p_recstatus", Mapping.Use.INPUT, Mapping.Use.INPUT, false);
    recStatusMapping.bind(IAdminObject.RecStatus.ADD, "1");
    recStatusMapping.bind(IAdminObject.RecStatus.UPDATE, "2");
    recStatusMapping.bind(IAdminObject.RecStatus.DELETE, "3");
    recStatusMapping.bind(IAdminObject.RecStatus.SMART_UPDATE, "4");
    MAP.addMapping(recStatusMapping);

    StringMapping mapping = new StringMapping("DataSourceBatchUid", "data_src_batch_uid", Mapping.Use.INPUT, Mapping.Use.INPUT, false, true);
    MAP.addMapping(mapping);
  }
  
  /**
   * Passes each mapping in src's list to tgt.addMapping, in list order.
   */
  public static void appendMapping(DbObjectMap src, DbObjectMap tgt)
  {
    List<Mapping> list = src.getMappingList();
    ListIterator<Mapping> iter = list.listIterator();
    while(iter.hasNext())
    {
      Mapping map = iter.next();
      tgt.addMapping(map);
    }
  }

}
