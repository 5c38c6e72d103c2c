// Stand-in for the host platform's copy control contract: only the members that blackboard.admin calls.
package blackboard.platform.cx.component;

public interface CopyControl
{
}
