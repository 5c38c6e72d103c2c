/*
 * Builds one shared DbObjectMap, once in the static block, that ties DataSource properties to
 * columns of the data_source table: id to pk1, and BatchUid, Description and RowStatus to
 * snake-case columns. The id mapping is given Use.OUTPUT and Use.NONE, while the other three use
 * Use.INPUT for both.
 */
package blackboard.admin.persist.datasource.impl.mapping;

import blackboard.admin.data.IAdminObject.RowStatus;
import blackboard.admin.data.datasource.DataSource;
import blackboard.persist.impl.mapping.BbEnumMapping;
import blackboard.persist.impl.mapping.DbBbObjectMap;
import blackboard.persist.impl.mapping.DbObjectMap;
import blackboard.persist.impl.mapping.IdMapping;
import blackboard.persist.impl.mapping.Mapping.Use;
import blackboard.persist.impl.mapping.StringMapping;

public class DataSourceDbMap
{
	public static final DbObjectMap MAP;
	
	static
	{
		MAP = new DbBbObjectMap(DataSource.class, "data_source");
		MAP.addMapping(new IdMapping("id", DataSource.DATA_TYPE, "pk1", Use.OUTPUT, Use.NONE, true));
		MAP.addMapping(new StringMapping("BatchUid", "batch_uid", Use.INPUT, Use.INPUT, false, true));
		MAP.addMapping(new StringMapping("Description", "description", Use.INPUT, Use.INPUT, false, true));
		
		BbEnumMapping mapping = new BbEnumMapping("RowStatus", "row_status", Use.INPUT, Use.INPUT, false, true);
		// Each RowStatus is stored in row_status as the string code bound to it, so DISABLED is
		// written as "2", and RowStatus.DEFAULT is named as the mapping's default.
		mapping.bind(RowStatus.COPY_PENDING, "4");
		mapping.bind(RowStatus.DELETE_PENDING, "3");
		mapping.bind(RowStatus.DISABLED, "2");
		mapping.bind(RowStatus.ENABLED, "0");
		mapping.bind(RowStatus.SOFT_DELETE, "1");
		mapping.setDefault(RowStatus.DEFAULT);
		
		MAP.addMapping(mapping);
	}
}
