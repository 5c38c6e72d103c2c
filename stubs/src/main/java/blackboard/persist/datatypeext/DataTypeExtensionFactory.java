// Stand-in for the host platform's data type extensions: only the members that blackboard.admin calls.
package blackboard.persist.datatypeext;

import blackboard.persist.DataType;

public class DataTypeExtensionFactory
{
    public static class DataTypeExtension
    {
        private final DataType _dataType = new DataType(DataTypeExtension.class);

        public DataType getDataType()
        {
            return _dataType;
        }
    }

    private static final DataTypeExtension INSTANCE = new DataTypeExtension();

    /** Plain: one extension data type stands for every key. */
    public static DataTypeExtension getDataTypeExtensionByKey(String key)
    {
        return INSTANCE;
    }
}
