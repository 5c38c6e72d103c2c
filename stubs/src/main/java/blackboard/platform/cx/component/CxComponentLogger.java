// Stand-in for the host platform's component logger contract: only the members that blackboard.admin calls.
package blackboard.platform.cx.component;

public interface CxComponentLogger
{
}
