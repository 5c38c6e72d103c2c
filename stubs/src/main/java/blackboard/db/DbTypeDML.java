// Stand-in for the host platform's database type DML settings: only the members that blackboard.admin calls.
package blackboard.db;

public class DbTypeDML
{
    public int getDefaultInExpressionParameterLimit()
    {
        return 1000;
    }
}
