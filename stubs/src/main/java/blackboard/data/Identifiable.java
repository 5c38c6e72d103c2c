// Stand-in for the host platform's identifiable interface: only the members that blackboard.admin calls.
package blackboard.data;

import blackboard.persist.Id;

public interface Identifiable
{
    Id getId();
}
