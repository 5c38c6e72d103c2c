// Stand-in for the host platform's database handle: only the members that blackboard.admin calls.
package blackboard.db;

/**
 * The one database of the stand-in: H2 at the URL in system property db.url (see ConnectionManager).
 */
public class BbDatabase
{
    private static BbDatabase _default;

    private final ConnectionManager _connectionManager;
    private final Type _type = new Type();

    private BbDatabase(ConnectionManager cm)
    {
        _connectionManager = cm;
    }

    public static synchronized BbDatabase getDefaultInstance()
    {
        if (_default == null)
            _default = new BbDatabase(new ConnectionManager());
        return _default;
    }

    public ConnectionManager getConnectionManager()
    {
        return _connectionManager;
    }

    public Type getType()
    {
        return _type;
    }

    public boolean isOracle()
    {
        return false;
    }

    public boolean isSqlServer()
    {
        return false;
    }

    /** The database type: its functions and DML settings. */
    public static class Type
    {
        private final DbTypeFunctions _functions = new DbTypeFunctions();
        private final DbTypeDML _dml = new DbTypeDML();

        public DbTypeFunctions getFunctions()
        {
            return _functions;
        }

        public DbTypeDML getDML()
        {
            return _dml;
        }
    }
}
