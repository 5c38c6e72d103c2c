// Stand-in for the host platform's announcement record: only the members that blackboard.admin calls.
package blackboard.data.announcement;

import blackboard.persist.DataType;

public class Announcement
{
    public static final DataType DATA_TYPE = new DataType(Announcement.class);
}
