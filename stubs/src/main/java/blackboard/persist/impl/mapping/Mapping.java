// Stand-in for the host platform's column mapping: only the members that blackboard.admin calls.
package blackboard.persist.impl.mapping;

import blackboard.persist.Container;
import blackboard.persist.PersistenceException;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps one attribute (by name) of a record onto one or more columns; the insert and update uses
 * tell whether a procedure takes the columns as input, returns them as output or ignores them.
 */
public interface Mapping
{
    enum Use
    {
        NONE, INPUT, OUTPUT
    }

    String getName();

    String[] getColumns();

    Use getInsertUse();

    /** Binds the value from position nStartPos on; returns how many positions it used. */
    int marshall(Container container, PreparedStatement stmt, int nStartPos, Object obj)
        throws SQLException, PersistenceException;

    void registerOutParameter(CallableStatement stmt, int nStartPos) throws SQLException;

    Object unmarshall(Container container, CallableStatement stmt, int nStartPos)
        throws SQLException, PersistenceException;

    /** Reads the value from the current row by column name (prefixed with the table alias if given). */
    Object unmarshall(Container container, ResultSet rst, String strTableAlias)
        throws SQLException, PersistenceException;
}
