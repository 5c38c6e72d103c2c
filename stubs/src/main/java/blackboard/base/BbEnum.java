// Stand-in for the host platform's enumeration base: only the members that blackboard.admin calls.
package blackboard.base;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public abstract class BbEnum implements Serializable
{
    private static final List<BbEnum> VALUES = new ArrayList<>();
    private static final long serialVersionUID = 1L;
    private final String _name;

    protected BbEnum(String name)
    {
        _name = name;
        synchronized (VALUES)
        {
            VALUES.add(this);
        }
    }

    protected static BbEnum defineDefault(BbEnum value)
    {
        return value;
    }

    public static BbEnum[] getValues(Class<? extends BbEnum> cls)
    {
        init(cls);
        List<BbEnum> list = new ArrayList<>();
        synchronized (VALUES)
        {
            for (BbEnum e : VALUES)
                if (cls.isInstance(e))
                    list.add(e);
        }
        return list.toArray((BbEnum[])Array.newInstance(cls, list.size()));
    }

    public static BbEnum fromExternalString(String externalString, Class<? extends BbEnum> cls)
        throws IllegalArgumentException
    {
        for (BbEnum e : getValues(cls))
            if (e._name.equals(externalString))
                return e;
        throw new IllegalArgumentException("No " + cls.getName() + " value " + externalString);
    }

    private static void init(Class<?> cls)
    {
        try
        {
            Class.forName(cls.getName(), true, cls.getClassLoader());
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    public String toExternalString()
    {
        return _name;
    }

    @Override
    public String toString()
    {
        return _name;
    }

    protected Object readResolve()
    {
        return fromExternalString(_name, getClass());
    }
}
