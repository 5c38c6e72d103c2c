// Stand-in for the host platform's lesson plan component: only the members that blackboard.admin calls.
package blackboard.data.content;

public class LessonPlanComponent
{
    private String _value;

    public boolean hasEmbeddedLinks()
    {
        return _value != null && !_value.isEmpty();
    }

    public String getValue()
    {
        return _value;
    }

    public void setValue(String value)
    {
        _value = value;
    }
}
