// Stand-in for the host platform's record id: only the members that blackboard.admin calls.
package blackboard.persist;

import java.io.Serializable;

public class Id implements Serializable
{
    private static final long UNSET = -1;
    public static final Id UNSET_ID = new PkId(DataType.NULL_DATA_TYPE, UNSET);
    private static final long serialVersionUID = 1L;
    private final DataType _dataType;
    protected final long _pk1;

    protected Id(DataType dataType, long pk1)
    {
        _dataType = dataType == null ? DataType.NULL_DATA_TYPE : dataType;
        _pk1 = pk1;
    }

    /** Reads "_pk1_1" (as written by toExternalString) or a plain number; empty gives UNSET_ID. */
    public static Id generateId(DataType dataType, String externalString) throws PersistenceException
    {
        if (externalString == null || externalString.trim().isEmpty())
            return UNSET_ID;
        String s = externalString.trim();
        if (s.startsWith("_") && s.endsWith("_1"))
            s = s.substring(1, s.length() - 2);
        try
        {
            return new PkId(dataType, Long.parseLong(s));
        }
        catch (NumberFormatException e)
        {
            throw new PersistenceException("Invalid id: " + externalString);
        }
    }

    public static Id generateId(DataType dataType, long pk1) throws PersistenceException
    {
        return new PkId(dataType, pk1);
    }

    public static Id toId(DataType dataType, long pk1)
    {
        return new PkId(dataType, pk1);
    }

    public static boolean isValid(Id id)
    {
        return id != null && id.isSet();
    }

    public static boolean isValidPkId(Id id)
    {
        return isValid(id) && id._pk1 > 0;
    }

    public boolean isSet()
    {
        return _pk1 != UNSET;
    }

    public DataType getDataType()
    {
        return _dataType;
    }

    public String toExternalString()
    {
        return "_" + _pk1 + "_1";
    }

    public String getExternalString()
    {
        return toExternalString();
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Id && ((Id)o)._pk1 == _pk1 && (_pk1 == UNSET || ((Id)o)._dataType.equals(_dataType));
    }

    @Override
    public int hashCode()
    {
        return Long.hashCode(_pk1);
    }

    @Override
    public String toString()
    {
        return toExternalString();
    }
}
