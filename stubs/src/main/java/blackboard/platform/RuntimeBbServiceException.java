// Stand-in for the host platform's unchecked service exception: only the members that blackboard.admin calls.
package blackboard.platform;

public class RuntimeBbServiceException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public RuntimeBbServiceException(String message)
    {
        super(message);
    }
}
