// Stand-in for the host platform's grading schema base: only the members that blackboard.admin calls.
package blackboard.platform.gradebook2;

public class BaseGradingSchema
{
    public enum Type
    {
        DEFAULT;

        public String getTitle()
        {
            return name();
        }
    }
}
