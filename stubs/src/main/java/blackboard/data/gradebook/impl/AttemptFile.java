// Stand-in for the host platform's attempt file record: only the members that blackboard.admin calls.
package blackboard.data.gradebook.impl;

import blackboard.persist.DataType;

public class AttemptFile
{
    public static final DataType DATA_TYPE = new DataType(AttemptFile.class);

    private String _name;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }
}
