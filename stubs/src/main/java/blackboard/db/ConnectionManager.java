// Stand-in for the host platform's connection manager: only the members that blackboard.admin calls.
package blackboard.db;

import blackboard.data.ValidationException;
import blackboard.persist.PersistenceException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Hands out connections to the H2 database at system property db.url (default: an in-memory database
 * kept open for the life of the JVM). The first connection runs the schema script db-schema.sql.
 */
public class ConnectionManager
{
    private static final String DEFAULT_URL = "jdbc:h2:mem:bb;DB_CLOSE_DELAY=-1";
    private static final String SCHEMA = "db-schema.sql";

    private boolean _initialized;

    ConnectionManager()
    {
    }

    public static ConnectionManager getDefaultInstance()
    {
        return BbDatabase.getDefaultInstance().getConnectionManager();
    }

    public static Connection getDefaultConnection() throws ConnectionNotAvailableException
    {
        return getDefaultInstance().getConnection();
    }

    public static void releaseDefaultConnection(Connection con)
    {
        getDefaultInstance().releaseConnection(con);
    }

    public Connection getConnection() throws ConnectionNotAvailableException
    {
        String url = System.getProperty("db.url", DEFAULT_URL);
        try
        {
            Connection con = DriverManager.getConnection(url, "sa", "");
            synchronized (this)
            {
                if (!_initialized)
                {
                    try (Statement st = con.createStatement())
                    {
                        st.execute("RUNSCRIPT FROM 'classpath:/" + SCHEMA + "'");
                    }
                    catch (SQLException e)
                    {
                        con.close();
                        throw e;
                    }
                    _initialized = true;
                }
            }
            return con;
        }
        catch (SQLException e)
        {
            throw new ConnectionNotAvailableException("No connection to " + url, e);
        }
    }

    public void releaseConnection(Connection con)
    {
        if (con != null)
        {
            try
            {
                con.close();
            }
            catch (SQLException e)
            {
                // nothing to do: the connection is gone either way
            }
        }
    }

    /** Runs the work on one connection and commits it, or rolls it back if the work throws. */
    public void performTransaction(DatabaseTransaction transaction) throws PersistenceException, ValidationException
    {
        Connection con = null;
        try
        {
            con = getConnection();
            con.setAutoCommit(false);
            try
            {
                transaction.run(con);
                con.commit();
            }
            catch (PersistenceException | ValidationException | RuntimeException e)
            {
                con.rollback();
                throw e;
            }
        }
        catch (ConnectionNotAvailableException | SQLException e)
        {
            throw new PersistenceException(e);
        }
        finally
        {
            releaseConnection(con);
        }
    }
}
