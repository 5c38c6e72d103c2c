// Stand-in for the host platform's map of a BbObject onto a table: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.base.BbEnum;
import blackboard.data.BbAttribute;
import blackboard.data.BbAttributes;
import blackboard.data.IBbObject;
import blackboard.persist.Id;

import java.util.Calendar;

/** Values are the record's attributes (BbAttributes), by mapping name. */
public class DbBbObjectMap extends DbObjectMap
{
    public DbBbObjectMap(Class<?> targetClass, String strTableName)
    {
        super(targetClass, strTableName, null);
    }

    public DbBbObjectMap(Class<?> targetClass, String strTableName, String strAliasTableName)
    {
        super(targetClass, strTableName, strAliasTableName);
    }

    @Override
    public Object getTargetValue(Object target, String strName)
    {
        BbAttribute attr = ((IBbObject) target).getBbAttributes().getBbAttribute(strName);
        return attr == null ? null : attr.getValue();
    }

    @Override
    public void setTargetValue(Object target, String strName, Object value)
    {
        BbAttributes attrs = ((IBbObject) target).getBbAttributes();
        BbAttribute attr = attrs.getBbAttribute(strName);
        Mapping mapping = getMapping(strName);
        BbAttribute.Type type = attr != null ? attr.getType()
            : mapping instanceof AbstractMapping ? ((AbstractMapping) mapping).getAttributeType() : BbAttribute.Type.OBJECT;
        switch (type)
        {
            case STRING:
                attrs.setString(strName, (String) value);
                break;
            case ID:
                attrs.setId(strName, (Id) value);
                break;
            case BB_ENUM:
                attrs.setBbEnum(strName, (BbEnum) value);
                break;
            case BOOLEAN:
                attrs.setBoolean(strName, (Boolean) value);
                break;
            case CALENDAR:
                attrs.setCalendar(strName, (Calendar) value);
                break;
            default:
                if (attr != null)
                    attr.setValue(value);
                else
                    attrs.setObject(strName, value);
        }
    }
}
