// Stand-in for the host platform's data source attribute-name marker: only the members that blackboard.admin calls.
package blackboard.data.datasource;

import blackboard.data.BbObjectDef;

public interface BbDataSourceDef extends BbObjectDef
{
}
