// Stand-in for the host platform's course registry entry: only the members that blackboard.admin calls.
package blackboard.data.registry;

/** Plain: nothing is kept. */
public class CourseRegistryEntry
{
    public void setValue(String value)
    {
    }
}
