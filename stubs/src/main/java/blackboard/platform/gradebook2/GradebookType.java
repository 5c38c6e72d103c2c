// Stand-in for the host platform's grade category: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

public class GradebookType
{
    private boolean _userDefined;
    private String _title;

    public boolean getUserDefined()
    {
        return _userDefined;
    }

    public String getTitle()
    {
        return _title;
    }
}
