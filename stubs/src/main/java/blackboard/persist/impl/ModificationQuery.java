// Stand-in for the host platform's update/delete statement query: only the members that blackboard.admin calls.
package blackboard.persist.impl;

import blackboard.persist.PersistenceException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/** Runs the statement that prepareStatement makes as an update. */
public abstract class ModificationQuery extends Query
{
    @Override
    protected void executeStatement(Statement stmt) throws SQLException, PersistenceException
    {
        ((PreparedStatement) stmt).executeUpdate();
    }
}
