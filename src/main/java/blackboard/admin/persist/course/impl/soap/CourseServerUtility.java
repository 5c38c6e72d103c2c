package blackboard.admin.persist.course.impl.soap;

import blackboard.admin.persist.impl.soap.IServerUtility;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.admin.snapshot.authority.RuntimeAuthority;
import blackboard.admin.snapshot.persist.SnapshotPersister;
import blackboard.admin.snapshot.persist.impl.RemoteResults;
import blackboard.base.BbList;
import blackboard.data.IBbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.platform.persistence.PersistenceServiceFactory;
import blackboard.util.ObjectSerializer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * What the server utilities of the course area share: reading the records sent, the session save
 * that answers the records' ids, and the snapshot persister registered under a type name.
 */
@Deprecated
public abstract class CourseServerUtility implements IServerUtility
{
    /**
     * The records read from the XML with the given settings (null keeps the current ones).
     */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> read(Properties props, String src) throws PersistenceException
    {
        try
        {
            // Any failure, including unparsable XML, surfaces as a PersistenceException.
            RuntimeAuthority ra = new RuntimeAuthority(props, new StringReader(src), Authority.Operation.MANUAL);
            ra.execute();
            return (List<T>) ra.getObjectList();
        }
        catch (Exception exc)
        {
            throw new PersistenceException(exc);
        }
    }

    /**
     * The records of the given type read from the XML.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends IBbObject> BbList<T> read(String src, DataType type) throws PersistenceException
    {
        // Assumes the object list is a BbList, and drops in place every record of another data
        // type.
        BbList<T> list = (BbList<T>) CourseServerUtility.<T>read((Properties) null, src);
        for (Iterator<T> it = list.iterator(); it.hasNext();)
            if (!it.next().getDataType().equals(type))
                it.remove();
        return list;
    }

    /**
     * The ids of the records, "" for a record that has none.
     */
    protected static ArrayList<String> ids(List<? extends IBbObject> list)
    {
        ArrayList<String> aList = new ArrayList<String>(list.size());
        for (IBbObject tmp : list)
            aList.add(Id.isValidPkId(tmp.getId()) ? tmp.getId().toExternalString() : "");
        return aList;
    }

    /**
     * A session save of the records; the results carry the records' ids under the given key.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected static String save(SnapshotPersister p, List list, String session, String idListKey)
        throws PersistenceException
    {
        RemoteResults results = (RemoteResults) p.save(list, session);
        // The ids are read after the save, so they include any id the save has set.
        results.setAttribute(idListKey, ids(list));
        return ObjectSerializer.serializeObject(results);
    }

    /**
     * The snapshot persister of the records, registered as their type's simple name + "Persister".
     */
    protected static SnapshotPersister getPersister(List<?> list) throws PersistenceException
    {
        // The type comes from the first record alone, so every record must be of that class and an
        // empty list fails. For example, a CourseSite gives "CourseSitePersister".
        return getPersister(list.get(0).getClass().getSimpleName() + "Persister");
    }

    /**
     * The snapshot persister registered under the type name.
     */
    protected static SnapshotPersister getPersister(String type) throws PersistenceException
    {
        // Fails with a ClassCastException if the name is registered to something that is not a
        // SnapshotPersister.
        return (SnapshotPersister) PersistenceServiceFactory.getInstance().getDbPersistenceManager().getPersister(type);
    }
}
