// Stand-in for the host platform's record data type: only the members that blackboard.admin calls.
package blackboard.persist;

import java.io.Serializable;

public class DataType implements Serializable
{
    public static final DataType NULL_DATA_TYPE = new DataType((Class<?>)null);
    private static final long serialVersionUID = 1L;
    private final String _name;

    public DataType(Class<?> cls)
    {
        _name = cls == null ? "" : cls.getName();
    }

    public String getName()
    {
        return _name;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof DataType && ((DataType)o)._name.equals(_name);
    }

    @Override
    public int hashCode()
    {
        return _name.hashCode();
    }

    @Override
    public String toString()
    {
        return _name;
    }
}
