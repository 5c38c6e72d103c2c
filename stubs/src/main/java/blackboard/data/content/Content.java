// Stand-in for the host platform's course content record: only the members that blackboard.admin calls.
package blackboard.data.content;

import blackboard.persist.DataType;
import blackboard.persist.Id;

public class Content
{
    public static final DataType DATA_TYPE = new DataType(Content.class);

    private Id _id = Id.UNSET_ID;
    private String _title;

    public Id getId()
    {
        return _id;
    }

    public String getTitle()
    {
        return _title;
    }
}
