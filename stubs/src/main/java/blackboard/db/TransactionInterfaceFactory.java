// Stand-in for the host platform's transactional wrapper: only the members that blackboard.admin calls.
package blackboard.db;

/** Each call of the stand-in's managers commits on its own (auto-commit), so the object is returned as it is. */
public final class TransactionInterfaceFactory
{
    private TransactionInterfaceFactory()
    {
    }

    public static <T> T getInstance(Class<T> iface, T impl)
    {
        return iface.cast(impl);
    }
}
