// Stand-in for the host platform's large-text column mapping: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.data.BbAttribute;
import blackboard.db.DbUtil;
import blackboard.persist.Container;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ClobMapping extends AbstractMapping implements IDbLobMapping
{
    public ClobMapping(String strName, String strColumnName, Use insertUse, Use updateUse, boolean bPrimaryKey)
    {
        super(strName, strColumnName, insertUse, updateUse, bPrimaryKey);
    }

    @Override
    public BbAttribute.Type getAttributeType()
    {
        return BbAttribute.Type.STRING;
    }

    @Override
    protected Object fromDb(Object value) throws SQLException
    {
        if (value instanceof java.sql.Clob)
            return ((java.sql.Clob) value).getSubString(1, (int) ((java.sql.Clob) value).length());
        return value == null ? null : value.toString();
    }

    /** Binds the value as plain text (for comparisons); returns the positions used. */
    public int marshallAsString(Container container, PreparedStatement stmt, int nStartPos, Object obj)
        throws SQLException
    {
        DbUtil.setString(stmt, nStartPos, obj == null ? null : obj.toString());
        return 1;
    }
}
