// Stand-in for the host platform's observer-user error: only the members that blackboard.admin calls.
package blackboard.persist.user.observer;

public class ObserverUserException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public ObserverUserException(String message)
    {
        super(message);
    }
}
