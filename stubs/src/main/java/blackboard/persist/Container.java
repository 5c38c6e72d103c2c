// Stand-in for the host platform's persistence container: only the members that blackboard.admin calls.
package blackboard.persist;

public interface Container
{
}
