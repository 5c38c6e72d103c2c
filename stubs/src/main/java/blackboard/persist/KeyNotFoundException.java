// Stand-in for the host platform's missing-key exception: only the members that blackboard.admin calls.
package blackboard.persist;

public class KeyNotFoundException extends PersistenceException
{
    private static final long serialVersionUID = 1L;

    public KeyNotFoundException(String message)
    {
        super(message);
    }

    public KeyNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
