// Stand-in for the host platform's initialization exception: only the members that blackboard.admin calls.
package blackboard.base;

public class InitializationException extends Exception
{
    private static final long serialVersionUID = 1L;
}
