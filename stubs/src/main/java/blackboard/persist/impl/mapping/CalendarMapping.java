// Stand-in for the host platform's date column mapping: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.data.BbAttribute;
import blackboard.db.DbUtil;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/** A Calendar stored as a TIMESTAMP. */
public class CalendarMapping extends AbstractMapping
{
    public CalendarMapping(String strName, String strColumnName, Use insertUse, Use updateUse, boolean bPrimaryKey)
    {
        super(strName, strColumnName, insertUse, updateUse, bPrimaryKey);
    }

    @Override
    public BbAttribute.Type getAttributeType()
    {
        return BbAttribute.Type.CALENDAR;
    }

    @Override
    protected int getSqlType()
    {
        return Types.TIMESTAMP;
    }

    @Override
    protected Object fromDb(Object value)
    {
        if (value == null || value instanceof Timestamp)
            return DbUtil.toCalendar((Timestamp) value);
        return DbUtil.toCalendar(Timestamp.valueOf(value.toString()));
    }

    @Override
    protected Object toDb(Object value)
    {
        return value == null ? null : new Timestamp(((Calendar) value).getTimeInMillis());
    }
}
