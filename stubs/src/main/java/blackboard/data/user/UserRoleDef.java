// Stand-in for the host platform's attribute-name marker: only the members that blackboard.admin calls.
package blackboard.data.user;

import blackboard.data.BbObjectDef;

public interface UserRoleDef extends BbObjectDef
{
}
