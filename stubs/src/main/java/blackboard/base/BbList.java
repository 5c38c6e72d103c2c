// Stand-in for the host platform's list type: only the members that blackboard.admin calls.
package blackboard.base;

import java.util.ArrayList;
import java.util.Collection;

public class BbList<E> extends ArrayList<E>
{
    private static final long serialVersionUID = 1L;

    public BbList()
    {
    }

    public BbList(Collection<? extends E> c)
    {
        super(c);
    }
}
