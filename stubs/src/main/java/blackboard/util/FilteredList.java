// Stand-in for the host platform's filtered list: only the members that blackboard.admin calls.
package blackboard.util;

import blackboard.base.ListFilter;

import java.util.ArrayList;
import java.util.List;

public class FilteredList<E>
{
    private final List<E> _list;
    private final ListFilter _filter;

    public FilteredList(List<E> list, ListFilter filter)
    {
        _list = list;
        _filter = filter;
    }

    /** The elements the filter accepts, in order. */
    public List<E> apply()
    {
        List<E> result = new ArrayList<>();
        for (E e : _list)
            if (_filter.accept(e))
                result.add(e);
        return result;
    }
}
