// Stand-in for the host platform's course registry entry: only the members that blackboard.admin calls.
package blackboard.data.registry;

public class CourseRegistryEntry
{
    private String _value;

    public void setValue(String value)
    {
        _value = value;
    }
}
