// Stand-in for the host platform's attribute-name marker: only the members that blackboard.admin calls.
package blackboard.data.category;

import blackboard.data.BbObjectDef;

public interface BbCategoryMembershipDef extends BbObjectDef
{
}
