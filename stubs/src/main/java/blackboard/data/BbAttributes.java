// Stand-in for the host platform's named, typed record attributes with dirty flags: only the members that blackboard.admin calls.
package blackboard.data;

import blackboard.base.BbEnum;
import blackboard.persist.Id;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A set call registers the attribute if absent and marks it dirty; reset() marks every attribute clean.
 * A get on an attribute that is not registered answers null (the safe getters a default).
 */
public class BbAttributes implements Serializable
{
    private static final long serialVersionUID = 1L;
    private final Map<String, BbAttribute> _attributes = new LinkedHashMap<>();

    private void set(String name, BbAttribute.Type type, Object value)
    {
        BbAttribute attr = _attributes.get(name);
        if (attr == null)
            _attributes.put(name, new BbAttribute(name, type, value));
        else
        {
            attr.setType(type);
            attr.setValue(value);
        }
    }

    private Object get(String name)
    {
        BbAttribute attr = _attributes.get(name);
        return attr == null ? null : attr.getValue();
    }

    public BbAttribute getBbAttribute(String name)
    {
        return _attributes.get(name);
    }

    public List<BbAttribute> getBbAttributeList()
    {
        return new ArrayList<>(_attributes.values());
    }

    public void removeBbAttribute(String name)
    {
        _attributes.remove(name);
    }

    public void reset()
    {
        for (BbAttribute attr : _attributes.values())
            attr.setIsDirty(false);
    }

    public void setString(String name, String value)
    {
        set(name, BbAttribute.Type.STRING, value);
    }

    public void setId(String name, Id value)
    {
        set(name, BbAttribute.Type.ID, value);
    }

    public void setBbEnum(String name, BbEnum value)
    {
        set(name, BbAttribute.Type.BB_ENUM, value);
    }

    public void setBoolean(String name, Boolean value)
    {
        set(name, BbAttribute.Type.BOOLEAN, value);
    }

    public void setInteger(String name, Integer value)
    {
        set(name, BbAttribute.Type.INTEGER, value);
    }

    public void setLong(String name, Long value)
    {
        set(name, BbAttribute.Type.LONG, value);
    }

    public void setFloat(String name, Float value)
    {
        set(name, BbAttribute.Type.FLOAT, value);
    }

    public void setCalendar(String name, Calendar value)
    {
        set(name, BbAttribute.Type.CALENDAR, value);
    }

    public void setBbObject(String name, Object value)
    {
        set(name, BbAttribute.Type.BB_OBJECT, value);
    }

    public void setObject(String name, Object value)
    {
        set(name, BbAttribute.Type.OBJECT, value);
    }

    public String getString(String name)
    {
        return (String)get(name);
    }

    public String getSafeString(String name)
    {
        String s = getString(name);
        return s == null ? "" : s;
    }

    public Id getId(String name)
    {
        return (Id)get(name);
    }

    public Id getSafeId(String name)
    {
        Id id = getId(name);
        return id == null ? Id.UNSET_ID : id;
    }

    public BbEnum getBbEnum(String name)
    {
        return (BbEnum)get(name);
    }

    public boolean getSafeBoolean(String name)
    {
        return Boolean.TRUE.equals(get(name));
    }

    public Integer getInteger(String name)
    {
        return (Integer)get(name);
    }

    public Long getLong(String name)
    {
        return (Long)get(name);
    }

    public long getSafeLong(String name)
    {
        Long l = getLong(name);
        return l == null ? 0L : l;
    }

    public Calendar getCalendar(String name)
    {
        return (Calendar)get(name);
    }

    public Object getObject(String name)
    {
        return get(name);
    }
}
