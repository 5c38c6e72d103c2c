// Stand-in for the host platform's record attribute-name marker: only the members that blackboard.admin calls.
package blackboard.data;

public interface BbObjectDef
{
}
