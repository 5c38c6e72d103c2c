// Stand-in for the host platform's course attribute-name marker: only the members that blackboard.admin calls.
package blackboard.data.course;

import blackboard.data.BbObjectDef;

public interface CourseDef extends BbObjectDef
{
}
