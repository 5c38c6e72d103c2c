// Stand-in for the host platform's constraint violation exception: only the members that blackboard.admin calls.
package blackboard.db;

import java.sql.SQLException;

public class ConstraintViolationException extends SQLException
{
    private static final long serialVersionUID = 1L;

    public ConstraintViolationException(String constraint, String message)
    {
        super(constraint + ": " + message);
    }

    public ConstraintViolationException(String constraint, Throwable cause)
    {
        super(constraint, cause);
    }
}
