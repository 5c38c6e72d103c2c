// Stand-in for the host platform's database query base: what the queries blackboard.admin uses share.
package blackboard.persist.impl;

import blackboard.db.BbDatabase;
import blackboard.db.ConnectionNotAvailableException;
import blackboard.db.DbUtil;
import blackboard.persist.Container;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A query prepares one statement on a connection and executes it. With a null connection it takes
 * one from the database's connection manager and gives it back afterwards. SQL errors become a
 * PersistenceException whose message keeps the database's text (e.g. the constraint name); a no-data
 * error (SQLState 02000) becomes a KeyNotFoundException.
 */
public abstract class Query
{
    protected BbDatabase _bbDatabase;
    protected Container _container;

    public void init(BbDatabase bbDatabase, Container container)
    {
        _bbDatabase = bbDatabase;
        _container = container;
    }

    public boolean isInitialized()
    {
        return _bbDatabase != null;
    }

    public Container getContainer()
    {
        return _container;
    }

    protected abstract Statement prepareStatement(Connection con) throws SQLException, PersistenceException;

    protected abstract void executeStatement(Statement stmt) throws SQLException, PersistenceException;

    public void run() throws PersistenceException
    {
        run(null);
    }

    public void run(Connection con) throws PersistenceException
    {
        if (_bbDatabase == null)
            _bbDatabase = BbDatabase.getDefaultInstance();
        Connection c = con;
        Statement stmt = null;
        try
        {
            if (c == null)
                c = _bbDatabase.getConnectionManager().getConnection();
            stmt = prepareStatement(c);
            executeStatement(stmt);
        }
        catch (SQLException e)
        {
            if ("02000".equals(e.getSQLState()))
                throw new KeyNotFoundException(e.getMessage(), e);
            throw new PersistenceException(e.getMessage(), e);
        }
        catch (ConnectionNotAvailableException e)
        {
            throw new PersistenceException(e);
        }
        finally
        {
            DbUtil.close(stmt);
            if (con == null)
                _bbDatabase.getConnectionManager().releaseConnection(c);
        }
    }
}
