// Stand-in for the host platform's immutable-field exception: only the members that blackboard.admin calls.
package blackboard.data;

import blackboard.persist.PersistenceException;

public class ImmutableException extends PersistenceException
{
    private static final long serialVersionUID = 1L;

    public ImmutableException(String message)
    {
        super(message);
    }
}
