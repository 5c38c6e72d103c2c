// Stand-in for the host platform's application version: only the members that blackboard.admin calls.
package blackboard.base;

public class AppVersion
{
}
