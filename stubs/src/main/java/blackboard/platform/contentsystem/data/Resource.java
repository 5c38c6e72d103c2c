// Stand-in for the host platform's content system resource: only the members that blackboard.admin calls.
package blackboard.platform.contentsystem.data;

public class Resource
{
    public enum Type
    {
        FILE
    }

    private Type _type;

    public Type getType()
    {
        return _type;
    }
}
