// Stand-in for the host platform's blog entry record: only the members that blackboard.admin calls.
package blackboard.platform.blog;

import blackboard.persist.DataType;

public class BlogEntry
{
    public static final DataType DATA_TYPE = new DataType(BlogEntry.class);
}
