// Stand-in for the host platform's filtered record map: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import java.util.Arrays;
import java.util.List;

/**
 * A copy of another map without (bExclude true) or with only (bExclude false) the named mappings.
 * Changes to the copy leave the other map alone.
 */
public class FilteredDbObjectMap extends DbObjectMap
{
    private final DbObjectMap _source;

    public FilteredDbObjectMap(DbObjectMap source, boolean bExclude, boolean bIgnoreCase, String[] names)
    {
        super(source.getTargetClass(), source.getTableName(), source.getAliasTableName());
        _source = source;
        List<String> list = Arrays.asList(names);
        for (Mapping m : source.getMappingList())
        {
            boolean named = false;
            for (String n : list)
                named |= bIgnoreCase ? n.equalsIgnoreCase(m.getName()) : n.equals(m.getName());
            if (named != bExclude)
                addMapping(m);
        }
    }

    @Override
    public Object newTarget()
    {
        return _source.newTarget();
    }

    @Override
    public Object getTargetValue(Object target, String strName)
    {
        return _source.getTargetValue(target, strName);
    }

    @Override
    public void setTargetValue(Object target, String strName, Object value)
    {
        _source.setTargetValue(target, strName, value);
    }
}
