// Stand-in for the host platform's unchecked persistence exception: only the members that blackboard.admin calls.
package blackboard.persist;

public class PersistenceRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public PersistenceRuntimeException(String message)
    {
        super(message);
    }

    public PersistenceRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
