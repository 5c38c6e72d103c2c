// Stand-in for the host platform's boolean column mapping: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.data.BbAttribute;

/** A Boolean stored as 'Y' or 'N'. */
public class BooleanMapping extends AbstractMapping
{
    public BooleanMapping(String strName, String strColumnName, Use insertUse, Use updateUse, boolean bPrimaryKey)
    {
        super(strName, strColumnName, insertUse, updateUse, bPrimaryKey);
    }

    @Override
    public BbAttribute.Type getAttributeType()
    {
        return BbAttribute.Type.BOOLEAN;
    }

    @Override
    protected Object fromDb(Object value)
    {
        return value == null ? null : Boolean.valueOf("Y".equalsIgnoreCase(value.toString()));
    }

    @Override
    protected Object toDb(Object value)
    {
        return value == null ? null : ((Boolean) value).booleanValue() ? "Y" : "N";
    }
}
