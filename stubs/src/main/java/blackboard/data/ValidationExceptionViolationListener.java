// Stand-in for the host platform's validation listener (collects violations, then throws): only the members that blackboard.admin calls.
package blackboard.data;

public class ValidationExceptionViolationListener
{
    private final ValidationException _ve = new ValidationException();

    public void violation(String property, String message)
    {
        _ve.addWarning(new ValidationWarning(property, message));
    }

    public void handleViolations() throws ValidationException
    {
        if (!_ve.getWarnings().isEmpty())
            throw _ve;
    }
}
