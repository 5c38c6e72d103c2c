// Stand-in for the host platform's persistence exception: only the members that blackboard.admin calls.
package blackboard.persist;

import blackboard.base.NestedException;

public class PersistenceException extends NestedException
{
    private static final long serialVersionUID = 1L;

    public PersistenceException(String message)
    {
        super(message);
    }

    public PersistenceException(Throwable cause)
    {
        super(cause);
    }

    public PersistenceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
