// Stand-in for the host platform's validation warning: only the members that blackboard.admin calls.
package blackboard.data;

import java.io.Serializable;

public class ValidationWarning implements Serializable
{
    private static final long serialVersionUID = 1L;
    private final String _name;
    private final String _message;

    public ValidationWarning(String name, String message)
    {
        _name = name;
        _message = message;
    }

    @Override
    public String toString()
    {
        return _name + ": " + _message;
    }
}
