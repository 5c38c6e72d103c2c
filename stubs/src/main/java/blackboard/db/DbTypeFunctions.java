// Stand-in for the host platform's database type functions: only the members that blackboard.admin calls.
package blackboard.db;

public class DbTypeFunctions
{
    /** The stand-in procedures return their output as a result set. */
    public boolean requiresResultSetForProcedureOutput()
    {
        return true;
    }
}
