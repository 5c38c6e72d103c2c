// Stand-in for the host platform's validation exception (a list of warnings): only the members that blackboard.admin calls.
package blackboard.data;

import java.util.ArrayList;
import java.util.List;

public class ValidationException extends Exception
{
    private static final long serialVersionUID = 1L;
    private final List<ValidationWarning> _warnings = new ArrayList<>();

    public ValidationException()
    {
    }

    public void addWarning(ValidationWarning warning)
    {
        _warnings.add(warning);
    }

    public List<ValidationWarning> getWarnings()
    {
        return _warnings;
    }

    @Override
    public String getMessage()
    {
        String msg = super.getMessage();
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        for (ValidationWarning w : _warnings)
            sb.append(sb.length() > 0 ? "\n" : "").append(w);
        return sb.toString();
    }
}
