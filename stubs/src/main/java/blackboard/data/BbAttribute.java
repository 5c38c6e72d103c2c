// Stand-in for the host platform's record attribute (value, type, dirty flag): only the members that blackboard.admin calls.
package blackboard.data;

import java.io.Serializable;

public class BbAttribute implements Serializable
{
    public enum Type
    {
        STRING, ID, BB_ENUM, BOOLEAN, INTEGER, LONG, FLOAT, CALENDAR, BB_OBJECT, OBJECT
    }

    private static final long serialVersionUID = 1L;
    private final String _name;
    private Type _type;
    private Object _value;
    private boolean _isDirty;

    public BbAttribute(String name, Type type, Object value)
    {
        _name = name;
        _type = type;
        _value = value;
        _isDirty = true;
    }

    public String getName()
    {
        return _name;
    }

    public Type getType()
    {
        return _type;
    }

    void setType(Type type)
    {
        _type = type;
    }

    public Object getValue()
    {
        return _value;
    }

    /** Sets the value and marks the attribute dirty. */
    public void setValue(Object value)
    {
        _value = value;
        _isDirty = true;
    }

    public boolean getIsDirty()
    {
        return _isDirty;
    }

    public void setIsDirty(boolean isDirty)
    {
        _isDirty = isDirty;
    }

    @Override
    public String toString()
    {
        return _name + "=" + _value;
    }
}
