// Stand-in for the host platform's id column mapping: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.data.BbAttribute;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.impl.Bb5Util;

import java.sql.Types;

/** An Id stored as its pk1 (BIGINT, or its text); an unset id is NULL and NULL reads back as UNSET_ID. */
public class IdMapping extends AbstractMapping
{
    private final DataType _dataType;

    public IdMapping(String strName, DataType dataType, String strColumnName, Use insertUse, Use updateUse,
                     boolean bPrimaryKey)
    {
        super(strName, strColumnName, insertUse, updateUse, bPrimaryKey);
        _dataType = dataType;
    }

    @Override
    public BbAttribute.Type getAttributeType()
    {
        return BbAttribute.Type.ID;
    }

    @Override
    protected int getSqlType()
    {
        return Types.BIGINT;
    }

    @Override
    protected Object fromDb(Object value)
    {
        if (value == null)
            return Id.UNSET_ID;
        return Id.toId(_dataType, value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString()));
    }

    @Override
    protected Object toDb(Object value)
    {
        long pk1 = Bb5Util.toPk1((Id) value);
        return pk1 <= 0 ? null : Long.valueOf(pk1);
    }
}
