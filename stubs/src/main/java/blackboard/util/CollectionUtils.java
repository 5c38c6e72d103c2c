// Stand-in for the host platform's collection helpers: only the members that blackboard.admin calls.
package blackboard.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils
{
    private CollectionUtils()
    {
    }

    public static boolean isEmpty(Collection<?> c)
    {
        return c == null || c.isEmpty();
    }

    public static boolean notEmpty(Collection<?> c)
    {
        return !isEmpty(c);
    }

    /** Consecutive groups of at most size elements. */
    public static <T> List<List<T>> splitListIntoGroups(List<T> list, int size)
    {
        List<List<T>> groups = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i += size)
            groups.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        return groups;
    }
}
