// Stand-in for the host platform's id binding helpers: only the members that blackboard.admin calls.
package blackboard.persist.impl;

import blackboard.persist.Container;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.PkId;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public final class Bb5Util
{
    private Bb5Util()
    {
    }

    /** Binds the id's pk1, or NULL for a null or unset id. */
    public static void setId(PreparedStatement stmt, int pos, Id id) throws SQLException
    {
        long pk1 = toPk1(id);
        if (pk1 <= 0)
            stmt.setNull(pos, Types.BIGINT);
        else
            stmt.setLong(pos, pk1);
    }

    public static Id unmarshallId(ResultSet rst, int pos, DataType dataType, Container container) throws SQLException
    {
        long pk1 = rst.getLong(pos);
        return rst.wasNull() ? Id.UNSET_ID : Id.toId(dataType, pk1);
    }

    /** The pk1 of an id, or -1 for a null or unset id. */
    public static long toPk1(Id id)
    {
        return id == null || !id.isSet() ? -1 : ((PkId) id).getKey();
    }

    public static Id unmarshallId(ResultSet rst, String column, DataType dataType, Container container) throws SQLException
    {
        return unmarshallId(rst, rst.findColumn(column), dataType, container);
    }
}
