// Stand-in for the host platform's extended record data: only the members that blackboard.admin calls.
package blackboard.data;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named text values kept in one column (see persist.impl.mapping.ExtendedDataMapping). */
public class ExtendedData
{
    private final Map<String, String> _values = new LinkedHashMap<String, String>();

    public String getValue(String key)
    {
        return _values.get(key);
    }

    public void setValue(String key, String value)
    {
        _values.put(key, value);
    }

    /** The values by name, for the column mapping. */
    public Map<String, String> getValues()
    {
        return _values;
    }
}
