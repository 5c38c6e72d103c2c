// Stand-in for the host platform's content file record: only the members that blackboard.admin calls.
package blackboard.data.content;

import blackboard.persist.DataType;

public class ContentFile
{
    public static final DataType DATA_TYPE = new DataType(ContentFile.class);
}
