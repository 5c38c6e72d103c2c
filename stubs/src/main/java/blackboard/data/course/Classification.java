// Stand-in for the host platform's course classification record: only the members that blackboard.admin calls.
package blackboard.data.course;

import blackboard.data.BbObject;

public class Classification extends BbObject
{
    private static final long serialVersionUID = 1L;
}
