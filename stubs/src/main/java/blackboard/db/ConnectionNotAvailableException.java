// Stand-in for the host platform's no-connection exception: only the members that blackboard.admin calls.
package blackboard.db;

public class ConnectionNotAvailableException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ConnectionNotAvailableException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
