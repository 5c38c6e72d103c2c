// Stand-in for the host platform's string column mapping: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.data.BbAttribute;

public class StringMapping extends AbstractMapping
{
    public StringMapping(String strName, String strColumnName, Use insertUse, Use updateUse, boolean bPrimaryKey)
    {
        super(strName, strColumnName, insertUse, updateUse, bPrimaryKey);
    }

    /** bMultiByte: the column holds national characters (no difference here). */
    public StringMapping(String strName, String strColumnName, Use insertUse, Use updateUse, boolean bPrimaryKey,
                         boolean bMultiByte)
    {
        this(strName, strColumnName, insertUse, updateUse, bPrimaryKey);
    }

    @Override
    public BbAttribute.Type getAttributeType()
    {
        return BbAttribute.Type.STRING;
    }

    @Override
    protected Object fromDb(Object value)
    {
        return value == null ? null : value.toString();
    }

    @Override
    protected Object toDb(Object value)
    {
        return value == null ? null : value.toString();
    }
}
