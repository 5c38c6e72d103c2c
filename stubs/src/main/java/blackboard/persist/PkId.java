// Stand-in for the host platform's primary-key id: only the members that blackboard.admin calls.
package blackboard.persist;

public class PkId extends Id
{
    private static final long serialVersionUID = 1L;

    PkId(DataType dataType, long pk1)
    {
        super(dataType, pk1);
    }

    public long getKey()
    {
        return _pk1;
    }
}
