// Stand-in for the host platform's context manager factory: only the members that blackboard.admin calls.
package blackboard.platform.context;

public class ContextManagerFactory
{
    private static final ContextManager INSTANCE = new ContextManager();

    public static ContextManager getInstance()
    {
        return INSTANCE;
    }
}
