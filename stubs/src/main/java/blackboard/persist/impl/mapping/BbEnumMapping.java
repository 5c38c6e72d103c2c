// Stand-in for the host platform's enumeration column mapping: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.base.BbEnum;
import blackboard.data.BbAttribute;

import java.util.LinkedHashMap;
import java.util.Map;

/** A BbEnum stored as the text bound to it; NULL or unbound text reads back as the default. */
public class BbEnumMapping extends AbstractMapping
{
    private final Map<BbEnum, String> _toDb = new LinkedHashMap<>();
    private BbEnum _default;

    public BbEnumMapping(String strName, String strColumnName, Use insertUse, Use updateUse, boolean bPrimaryKey)
    {
        super(strName, strColumnName, insertUse, updateUse, bPrimaryKey);
    }

    /** bMultiByte: the column holds national characters (no difference here). */
    public BbEnumMapping(String strName, String strColumnName, Use insertUse, Use updateUse, boolean bPrimaryKey,
                         boolean bMultiByte)
    {
        this(strName, strColumnName, insertUse, updateUse, bPrimaryKey);
    }

    public void bind(BbEnum value, String dbValue)
    {
        _toDb.put(value, dbValue);
    }

    public void setDefault(BbEnum value)
    {
        _default = value;
    }

    @Override
    public BbAttribute.Type getAttributeType()
    {
        return BbAttribute.Type.BB_ENUM;
    }

    @Override
    protected Object fromDb(Object value)
    {
        if (value != null)
            for (Map.Entry<BbEnum, String> e : _toDb.entrySet())
                if (e.getValue().equals(value.toString()))
                    return e.getKey();
        return _default;
    }

    @Override
    protected Object toDb(Object value)
    {
        String s = _toDb.get(value == null ? _default : value);
        return s != null ? s : value == null ? null : value.toString();
    }
}
