/*
 * Prepares remote calls to the "DataSourceServerUtility" endpoint without sending them: each
 * operation method records a method name and rebuilds the argument vector, and the caller then
 * reads getObjectNameSpace, getMethodName and getArguments. An instance therefore holds one
 * pending call at a time, and an operation method must run before the getters return anything
 * useful. DataSource values are flattened by convertToString into CRLF-joined Key<pos>=value
 * lines, which ServerUtility parses back with java.util.Properties. ServerUtility also formats its
 * replies with both convertToString overloads.
 */
package blackboard.admin.persist.datasource.impl.soap;

import blackboard.admin.data.IAdminObject.RowStatus;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.datasource.DataSourceObjectCount;
import blackboard.admin.persist.impl.soap.IClientUtility;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.admin.snapshot.util.TimeFormat;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.util.StringUtil;

import java.util.Calendar;
import java.util.Vector;

public class ClientUtility implements IClientUtility
{
	// The name of the endpoint.
	private static final String SOAP_URN = "DataSourceServerUtility";

	// The API methods.
	private static final String CREATE = "create";
	private static final String MODIFY = "modify";
	private static final String DISABLE = "disable";
	private static final String DISABLE_ALL = "disableAll";
	private static final String REMOVE = "remove";
	private static final String PURGE = "purge";
	private static final String PURGE_ALL = "purgeAll";
	private static final String PURGE_SNAPSHOT = "purgeSnapshotSessions";
	private static final String BEGIN_SNAPSHOT = "beginSnapshotSession";
	private static final String END_SNAPSHOT = "endSnapshotSession";
	private static final String LOAD = "load";
	private static final String LOAD_COUNT = "loadCount";
	private static final String LOAD_ALL_COUNTS = "loadAllCounts";
	private static final String LOAD_ALL_COUNTS_FOR_DISABLE = "loadAllCountsForDisable";
	private static final String LOAD_ALL_COUNTS_FOR_PURGE = "loadAllCountsForPurge";

	/**
	 * Null until the first operation method runs; each later operation overwrites it.
	 */
	private String _sMethod;
	/**
	 * Cleared and refilled by every operation method; getArguments returns this same vector, so a
	 * reference taken earlier changes when the next operation is prepared.
	 */
	private final Vector<String> _vArgs = new Vector<String>();

	public String getObjectNameSpace()
	{
		return SOAP_URN;
	}

	public String getMethodName()
	{
		return _sMethod;
	}

	public Vector<String> getArguments()
	{
		return _vArgs;
	}

	public void create(DataSource dataSource)
	{
		_sMethod = CREATE;
		_vArgs.removeAllElements();
		// The DataSource is sent as a single properties-text argument at position 0; the server
		// reads only the object at that position.
		_vArgs.add(convertToString(dataSource, 0));
	}

	public void modify(DataSource dataSource)
	{
		_sMethod = MODIFY;
		_vArgs.removeAllElements();
		_vArgs.add(convertToString(dataSource, 0));
	}

	public void remove(String dataSourceBatchUid)
	{
		_sMethod = REMOVE;
		_vArgs.removeAllElements();
		_vArgs.add(dataSourceBatchUid);
	}

	/**
	 * When cal is null only the uid is sent, so the vector is one element shorter, matching the
	 * server's disableAll overload that passes a null calendar.
	 */
	public void disableAll(String dataSourceBatchUid, Calendar cal)
	{
		_sMethod = DISABLE_ALL;
		_vArgs.removeAllElements();
		_vArgs.add(dataSourceBatchUid);
		if(cal != null) _vArgs.add(TimeFormat.calendarToString(cal));
	}

	public void disable(String dataSourceBatchUid, DataType dataType, Calendar cal)
	{
		_sMethod = DISABLE;
		_vArgs.removeAllElements();
		_vArgs.add(dataSourceBatchUid);
		// The server resolves this string with Class.forName, so the name must be a class name
		// loadable there.
		_vArgs.add(dataType.getName());
		if(cal != null) _vArgs.add(TimeFormat.calendarToString(cal));
	}

	public void purgeAll(String dataSourceBatchUid, Calendar cal)
	{
		_sMethod = PURGE_ALL;
		_vArgs.removeAllElements();
		_vArgs.add(dataSourceBatchUid);
		if(cal != null) _vArgs.add(TimeFormat.calendarToString(cal));
	}

	public void purge(String dataSourceBatchUid, DataType dataType, Calendar cal)
	{
		_sMethod = PURGE;
		_vArgs.removeAllElements();
		_vArgs.add(dataSourceBatchUid);
		_vArgs.add(dataType.getName());
		if(cal != null) _vArgs.add(TimeFormat.calendarToString(cal));
	}

	public void purgeSnapshotSessions()
	{
		_sMethod = PURGE_SNAPSHOT;
		_vArgs.removeAllElements();
	}

	public void beginSnapshotSession(String sessionId)
	{
		_sMethod = BEGIN_SNAPSHOT;
		_vArgs.removeAllElements();
		_vArgs.add(sessionId);
	}
	
	public void endSnapshotSession(String sessionId)
	{
		_sMethod = END_SNAPSHOT;
		_vArgs.removeAllElements();
		_vArgs.add(sessionId);
	}

	public void load(String dataSourceBatchUid)
	{
		_sMethod = LOAD;
		_vArgs.removeAllElements();
		_vArgs.add(dataSourceBatchUid);
	}

	/**
	 * With no arguments this matches the server's load() that returns every data source, each
	 * numbered from 0.
	 */
	public void load()
	{
		_sMethod = LOAD;
		_vArgs.removeAllElements();
	}

	public void loadCount(String dataSourceBatchUid, DataType dataType, RowStatus status)
	{
		_sMethod = LOAD_COUNT;
		_vArgs.removeAllElements();
		_vArgs.add(dataSourceBatchUid);
		_vArgs.add(dataType.getName());
		if(status != null)
		{
			// The status travels as its integer code in text; the server turns it back with
			// XmlUtil.parseInteger and ConversionUtility.intToRowStatus. A null status omits the
			// argument entirely.
			_vArgs.add(String.valueOf(ConversionUtility.rowStatusToInt(status)));
		}
	}

	public void loadAllCounts(String dataSourceBatchUid, RowStatus status)
	{
		_sMethod = LOAD_ALL_COUNTS;
		_vArgs.removeAllElements();
		_vArgs.add(dataSourceBatchUid);
		if(status != null)
		{
			_vArgs.add(String.valueOf(ConversionUtility.rowStatusToInt(status)));
		}
	}

	public void loadAllCountsForDisable(String dataSourceBatchUid)
	{
		_sMethod = LOAD_ALL_COUNTS_FOR_DISABLE;
		_vArgs.removeAllElements();
		_vArgs.add(dataSourceBatchUid);
	}

	public void loadAllCountsForPurge(String dataSourceBatchUid)
	{
		_sMethod = LOAD_ALL_COUNTS_FOR_PURGE;
		_vArgs.removeAllElements();
		_vArgs.add(dataSourceBatchUid);
	}

	/**
	 * Lines are joined with CRLF and there is no trailing separator. BatchUid is always written,
	 * while the replacement uid, a non-empty description and a set id appear only when present.
	 * For batch uid "ds1", description "Main", no replacement and an unset id at pos 0 the result
	 * is "BatchUid0=ds1\r\nDescription0=Main". The pos suffix lets several objects share one
	 * properties text.
	 */
	protected static String convertToString(DataSource obj, int pos)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("BatchUid" + pos);
		sb.append("=");
		sb.append(obj.getBatchUid());
		if(obj.getReplacementBatchUid() != null)
		{
			sb.append("\r\n");
			sb.append("ReplacementBatchUid" + pos);
			sb.append("=");
			sb.append(obj.getReplacementBatchUid());
		}
		if(StringUtil.notEmpty(obj.getDescription()))
		{
			sb.append("\r\n");
			sb.append("Description" + pos);
			sb.append("=");
			sb.append(obj.getDescription());
		}
		// The id is written only when it is non-null and not the Id.UNSET_ID instance; its
		// external string is what the server rebuilds with Id.generateId.
		if(obj.getId() != null && obj.getId() != Id.UNSET_ID)
		{
			sb.append("\r\n");
			sb.append("id" + pos);
			sb.append("=");
			sb.append(obj.getId().toExternalString());
		}

		return sb.toString();
	}

	/**
	 * Both lines are always written, so pos 2 with table "users" and count 5 gives
	 * "ObjDataTable2=users\r\nObjCount2=5".
	 */
	protected static String convertToString(DataSourceObjectCount obj, int pos)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("ObjDataTable" + pos);
		sb.append("=");
		sb.append(obj.getObjectDataTable());

		sb.append("\r\n");
		sb.append("ObjCount" + pos);
		sb.append("=");
		sb.append(String.valueOf(obj.getObjectCount()));

		return sb.toString();
	}
}
