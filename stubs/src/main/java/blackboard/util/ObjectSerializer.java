// Stand-in for the host platform's object serializer: only the members that blackboard.admin calls.
package blackboard.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

import blackboard.persist.PersistenceException;

/** Java serialization to and from a Base64 string. */
public class ObjectSerializer
{
    public static String serializeObject(Object obj) throws PersistenceException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(obj);
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    public static Object deSerializeObject(String str) throws PersistenceException
    {
        return deSerializeObject(str, null);
    }

    /** Reads only the classes that the filter, if any, allows. */
    public static Object deSerializeObject(String str, ObjectInputFilter filter) throws PersistenceException
    {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(str))))
        {
            if (filter != null)
                in.setObjectInputFilter(filter);
            return in.readObject();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }
}
