// Stand-in for the host platform's database transaction: only the members that blackboard.admin calls.
package blackboard.db;

import blackboard.data.ValidationException;
import blackboard.persist.PersistenceException;

import java.sql.Connection;

/** Work run on one connection in one transaction by ConnectionManager.performTransaction. */
public abstract class DatabaseTransaction
{
    public DatabaseTransaction(String name)
    {
    }

    public abstract void run(Connection connection) throws PersistenceException, ValidationException;
}
