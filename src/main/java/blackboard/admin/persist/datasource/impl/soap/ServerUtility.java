/*
 * Serves the endpoint that ClientUtility addresses: each method takes string arguments, turns them
 * back into typed values, and forwards to the default DataSourcePersister or DataSourceLoader
 * instance. Overloads with and without a cal string pass either a parsed Calendar or null. Data
 * type strings are resolved with Class.forName, and a ClassNotFoundException is rethrown as
 * PersistenceException. Load methods reply in the Key<pos>=value text built by
 * ClientUtility.convertToString, and the unMarshall methods read that text back. The three
 * snapshot-session methods are instance methods, while the rest are static.
 */
package blackboard.admin.persist.datasource.impl.soap;

import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.datasource.DataSourceObjectCount;
import blackboard.admin.persist.datasource.DataSourceLoader;
import blackboard.admin.persist.datasource.DataSourcePersister;
import blackboard.admin.persist.impl.soap.IServerUtility;
import blackboard.admin.snapshot.util.ConversionUtility;
import blackboard.admin.snapshot.util.TimeFormat;
import blackboard.base.BbList;
import blackboard.data.ValidationException;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.Loader;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.xml.XmlUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ServerUtility implements IServerUtility
{
	public static void create(String dataSource) throws PersistenceException, ValidationException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		List<DataSource> col = ServerUtility.unMarshallDataSourceObject(dataSource);
		// Only the object at position 0 is used, and any later ones are ignored; text without a
		// BatchUid0 key yields an empty list, so get(0) throws IndexOutOfBoundsException.
		DataSource obj = col.get(0);
		p.create(obj);
	}

	public static void modify(String dataSource) throws PersistenceException, ValidationException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		List<DataSource> col = ServerUtility.unMarshallDataSourceObject(dataSource);
		DataSource obj = col.get(0);
		p.modify(obj);
	}

	public static void remove(String dataSourceBatchUid) throws PersistenceException, KeyNotFoundException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		p.removeByBatchUid(dataSourceBatchUid);
	}

	public static void disableAll(String dataSourceBatchUid, String cal) throws PersistenceException, KeyNotFoundException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		// cal must be in the text form the client produces with TimeFormat.calendarToString.
		p.disableAllAdminObjects(dataSourceBatchUid, TimeFormat.stringToCalendar(cal));
	}

	public static void disableAll(String dataSourceBatchUid) throws PersistenceException, KeyNotFoundException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		// Chosen when the client sent no time argument; the persister receives a null calendar.
		p.disableAllAdminObjects(dataSourceBatchUid, null);
	}

	public static void disable(String dataSourceBatchUid, String dataType, String cal) throws PersistenceException, KeyNotFoundException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		try
		{
			// The data type string is taken as a fully qualified class name, which is the form the
			// client sends from DataType.getName.
			p.disableAdminObjectsByDataType(dataSourceBatchUid, new DataType(Class.forName(dataType)), TimeFormat.stringToCalendar(cal));
		}
		catch(ClassNotFoundException cnf)
		{
			throw new PersistenceException(cnf);
		}
	}

	public static void disable(String dataSourceBatchUid, String dataType) throws PersistenceException, KeyNotFoundException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		try
		{
			// Same as the overload above, but without a calendar the persister receives null.
			p.disableAdminObjectsByDataType(dataSourceBatchUid, new DataType(Class.forName(dataType)), null);
		}
		catch(ClassNotFoundException cnf)
		{
			throw new PersistenceException(cnf);
		}
	}

	public static void purgeAll(String dataSourceBatchUid, String cal) throws PersistenceException, KeyNotFoundException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		// Parses cal with TimeFormat.stringToCalendar before purging; the one-argument overload
		// below passes null instead.
		p.purgeAllAdminObjects(dataSourceBatchUid, TimeFormat.stringToCalendar(cal));
	}

	public static void purgeAll(String dataSourceBatchUid) throws PersistenceException, KeyNotFoundException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		p.purgeAllAdminObjects(dataSourceBatchUid, null);
	}

	public static void purge(String dataSourceBatchUid, String dataType, String cal) throws PersistenceException, KeyNotFoundException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		try
		{
			p.purgeAdminObjectsByDataType(dataSourceBatchUid, new DataType(Class.forName(dataType)), TimeFormat.stringToCalendar(cal));
		}
		catch(ClassNotFoundException cnf)
		{
			throw new PersistenceException(cnf);
		}
	}

	public static void purge(String dataSourceBatchUid, String dataType) throws PersistenceException, KeyNotFoundException
	{
		DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
		try
		{
			// A class name that cannot be loaded surfaces to the caller as a PersistenceException
			// wrapping the ClassNotFoundException.
			p.purgeAdminObjectsByDataType(dataSourceBatchUid, new DataType(Class.forName(dataType)), null);
		}
		catch(ClassNotFoundException cnf)
		{
			throw new PersistenceException(cnf);
		}
	}


    /**
     * Unlike the static operations, this and the next two session methods need an instance; the
     * session id is passed through unchanged.
     */
    public void purgeSnapshotSessions() throws PersistenceException
    {
        DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
        p.purgeSnapshotSessions();
    }

    public void beginSnapshotSession(String sessionId) throws PersistenceException
    {
    	DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
        p.beginSnapshotSession(sessionId);
    }

    public void endSnapshotSession(String sessionId) throws PersistenceException
    {
    	DataSourcePersister p = (DataSourcePersister)ServerUtility.getPersister();
        p.endSnapshotSession(sessionId);
    }
	
	public static String load(String dataSourceBatchUid) throws PersistenceException, KeyNotFoundException
	{
		DataSourceLoader l = (DataSourceLoader)ServerUtility.getLoader();
		DataSource obj = l.loadByBatchUid(dataSourceBatchUid);
		// A single object is formatted at position 0 with no trailing CRLF, unlike load() below,
		// which ends every entry with one.
		String tmp = ClientUtility.convertToString(obj, 0);
		return tmp;
	}

	/**
	 * Entries are numbered from 0 and each one ends with CRLF, so two sources give
	 * "BatchUid0=...\r\nBatchUid1=...\r\n", with any optional lines in between; an empty list
	 * returns "".
	 */
	public static String load() throws PersistenceException
	{
		DataSourceLoader l = (DataSourceLoader)ServerUtility.getLoader();
		List<DataSource> list = l.loadAll();
		Iterator<DataSource> iter = list.iterator();
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		while(iter.hasNext())
		{
			DataSource obj = iter.next();
			String tmp = ClientUtility.convertToString(obj, pos);
			sb.append(tmp);
			sb.append("\r\n");
			pos++;
		}
		return sb.toString();
	}

	public static String loadCount(String dataSourceBatchUid, String dataType, String status) throws PersistenceException, KeyNotFoundException
	{
		DataSourceLoader l = (DataSourceLoader)ServerUtility.getLoader();
		DataSourceObjectCount count = null;
		try
		{
			// The status text is parsed to an int and mapped back to a RowStatus; the client built
			// that text with ConversionUtility.rowStatusToInt.
			ConversionUtility cvUtil = new ConversionUtility();
			count = l.loadAdminObjectCount(
				dataSourceBatchUid, 
				new DataType(Class.forName(dataType)),
				cvUtil.intToRowStatus(XmlUtil.parseInteger(status)));
		}
		catch(ClassNotFoundException cnf)
		{
			throw new PersistenceException(cnf);
		}
		return ClientUtility.convertToString(count, 0);
	}

	public static String loadCount(String dataSourceBatchUid, String dataType) throws PersistenceException, KeyNotFoundException
	{
		DataSourceLoader l = (DataSourceLoader)ServerUtility.getLoader();
		DataSourceObjectCount count = null;
		try
		{
			// Without a status argument the loader receives a null RowStatus.
			count = l.loadAdminObjectCount(
				dataSourceBatchUid, 
				new DataType(Class.forName(dataType)),
				null);
		}
		catch(ClassNotFoundException cnf)
		{
			throw new PersistenceException(cnf);
		}
		return ClientUtility.convertToString(count, 0);
	}

	/**
	 * Replies in the same numbered, CRLF-terminated layout as load(), using the ObjDataTable<pos>
	 * and ObjCount<pos> keys.
	 */
	public static String loadAllCounts(String dataSourceBatchUid, String status) throws PersistenceException, KeyNotFoundException
	{
		DataSourceLoader l = (DataSourceLoader)ServerUtility.getLoader();
		ConversionUtility util = new ConversionUtility();

		List<DataSourceObjectCount> list = l.loadAllAdminObjectCounts(
			dataSourceBatchUid, 
			util.intToRowStatus(XmlUtil.parseInteger(status)));
		Iterator<DataSourceObjectCount> iter = list.iterator();
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		while(iter.hasNext())
		{
			DataSourceObjectCount obj = iter.next();
			String tmp = ClientUtility.convertToString(obj, pos);
			sb.append(tmp);
			sb.append("\r\n");
			pos++;
		}
		
		return sb.toString();
	}

	public static String loadAllCounts(String dataSourceBatchUid) throws PersistenceException, KeyNotFoundException
	{
		DataSourceLoader l = (DataSourceLoader)ServerUtility.getLoader();
		// Same as the overload above, but the loader receives a null status.
		List<DataSourceObjectCount> list = l.loadAllAdminObjectCounts(
			dataSourceBatchUid, 
			null);
		Iterator<DataSourceObjectCount> iter = list.iterator();
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		while(iter.hasNext())
		{
			DataSourceObjectCount obj = iter.next();
			String tmp = ClientUtility.convertToString(obj, pos);
			sb.append(tmp);
			sb.append("\r\n");
			pos++;
		}
		
		return sb.toString();
	}

	/**
	 * The list comes from loadAllAdminObjectCountsForDisable and is formatted in the same numbered
	 * layout.
	 */
	public static String loadAllCountsForDisable(String dataSourceBatchUid) throws PersistenceException, KeyNotFoundException
	{
		DataSourceLoader l = (DataSourceLoader)ServerUtility.getLoader();
		List<DataSourceObjectCount> list = l.loadAllAdminObjectCountsForDisable(dataSourceBatchUid);
		Iterator<DataSourceObjectCount> iter = list.iterator();
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		while(iter.hasNext())
		{
			DataSourceObjectCount obj = iter.next();
			String tmp = ClientUtility.convertToString(obj, pos);
			sb.append(tmp);
			sb.append("\r\n");
			pos++;
		}
		
		return sb.toString();
	}

	public static String loadAllCountsForPurge(String dataSourceBatchUid) throws PersistenceException, KeyNotFoundException
	{
		DataSourceLoader l = (DataSourceLoader)ServerUtility.getLoader();
		// The list comes from loadAllAdminObjectCountsForPurge and is formatted in the same
		// numbered layout.
		List<DataSourceObjectCount> list = l.loadAllAdminObjectCountsForPurge(dataSourceBatchUid);
		Iterator<DataSourceObjectCount> iter = list.iterator();
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		while(iter.hasNext())
		{
			DataSourceObjectCount obj = iter.next();
			String tmp = ClientUtility.convertToString(obj, pos);
			sb.append(tmp);
			sb.append("\r\n");
			pos++;
		}
		
		return sb.toString();
	}

	/**
	 * Returns the general Persister type, so every caller casts it to DataSourcePersister.
	 */
	private static Persister getPersister() throws PersistenceException
	{
		return DataSourcePersister.Default.getInstance();
	}

	private static Loader getLoader() throws PersistenceException
	{
		return DataSourceLoader.Default.getInstance();
	}

	/**
	 * Parses the CRLF-joined "Key<pos>=value" text with java.util.Properties, read as the text it
	 * is, so a description or batch uid outside ASCII comes back unchanged.
	 */
	public static List<DataSource> unMarshallDataSourceObject(String src) throws PersistenceException
	{
		Properties props = new Properties();
		try
		{
			props.load(new StringReader(src));
		}
		catch(IOException io)
		{
			throw new PersistenceException(io);
		}
		
		List<DataSource> list = new BbList<DataSource>();
		int pos = 0;
		// Reading stops at the first missing BatchUid<pos>, so keys BatchUid0 and BatchUid2 give a
		// list of one. A failed read is rethrown as PersistenceException.
		while(props.containsKey("BatchUid" + pos))
		{
			DataSource obj = new DataSource();
				
			if(props.containsKey("BatchUid" + pos))
			{
				obj.setBatchUid(props.getProperty("BatchUid" + pos));
			}
			if(props.containsKey("ReplacementBatchUid" + pos))
			{
				obj.setReplacementBatchUid(props.getProperty("ReplacementBatchUid" + pos));
			}
			if(props.containsKey("Description" + pos))
			{
				obj.setDescription(props.getProperty("Description" + pos));
			}
			if(props.containsKey("id" + pos))
			{
				// The id text is rebuilt as an Id of DataSource.DATA_TYPE, reversing the
				// toExternalString written by the client.
				obj.setId(Id.generateId(DataSource.DATA_TYPE, props.getProperty("id" + pos)));
			}

			list.add(obj);
			pos++;
		}
		return list;
	}
	
	public static List<DataSourceObjectCount> unMarshallDataSourceObjectCount(String src) throws PersistenceException
	{
		Properties props = new Properties();
		try
		{
			// Unlike the DataSource parser, this reads through an InputStream built from the UTF-8
			// bytes of src, and Properties.load(InputStream) decodes them as ISO 8859-1.
			props.load(new ByteArrayInputStream(src.getBytes("UTF-8")));
		}
		catch(IOException io)
		{
			throw new PersistenceException(io);
		}
		
		List<DataSourceObjectCount> list = new BbList<DataSourceObjectCount>();
		
		int pos = 0;
		// Reading stops at the first missing ObjDataTable<pos>. If ObjCount<pos> is absent, the
		// count is left at the new object's initial value.
		while(props.containsKey("ObjDataTable" + pos))
		{
			DataSourceObjectCount obj = new DataSourceObjectCount();

			if(props.containsKey("ObjDataTable" + pos))
			{
				obj.setObjectDataTable(props.getProperty("ObjDataTable" + pos));
			}
			if(props.containsKey("ObjCount" + pos))
			{
				obj.setObjectCount(XmlUtil.parseInteger(props.getProperty("ObjCount" + pos)));
			}

			list.add(obj);
			pos++;
		}
		
		return list;
	}
}
