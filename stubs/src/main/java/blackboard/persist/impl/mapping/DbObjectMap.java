// Stand-in for the host platform's record-to-table map: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered mappings of one record class onto one table. Mapping names are the record's attribute
 * names; getTargetValue/setTargetValue read and write them on a record.
 */
public abstract class DbObjectMap
{
    private final Class<?> _targetClass;
    private final String _strTableName;
    private final String _strAliasTableName;
    private final List<Mapping> _mappings = new ArrayList<>();

    protected DbObjectMap(Class<?> targetClass, String strTableName, String strAliasTableName)
    {
        _targetClass = targetClass;
        _strTableName = strTableName;
        _strAliasTableName = strAliasTableName == null ? strTableName : strAliasTableName;
    }

    public Class<?> getTargetClass()
    {
        return _targetClass;
    }

    public String getTableName()
    {
        return _strTableName;
    }

    public String getAliasTableName()
    {
        return _strAliasTableName;
    }

    /** A copy of the mappings in order. */
    public synchronized List<Mapping> getMappingList()
    {
        return new ArrayList<>(_mappings);
    }

    /** The mapping of that name, or null. */
    public synchronized Mapping getMapping(String strName)
    {
        for (Mapping m : _mappings)
            if (m.getName().equals(strName))
                return m;
        return null;
    }

    /** Adds the mapping at the end, or in place of the mapping of the same name. */
    public synchronized void addMapping(Mapping mapping)
    {
        for (int i = 0; i < _mappings.size(); i++)
            if (_mappings.get(i).getName().equals(mapping.getName()))
            {
                _mappings.set(i, mapping);
                return;
            }
        _mappings.add(mapping);
    }

    /** Adds every mapping of the other map, in its order. */
    public void appendMap(DbObjectMap map)
    {
        for (Mapping m : map.getMappingList())
            addMapping(m);
    }

    /** Removes the mapping of that name; nothing happens if there is none. */
    public synchronized void removeMapping(String strName)
    {
        _mappings.removeIf(m -> m.getName().equals(strName));
    }

    /** A new empty record of the target class (used when reading rows). */
    public Object newTarget()
    {
        try
        {
            return _targetClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot create " + _targetClass.getName(), e);
        }
    }

    public abstract Object getTargetValue(Object target, String strName);

    public abstract void setTargetValue(Object target, String strName, Object value);
}
