// Stand-in for the host platform's database container: only the members that blackboard.admin calls.
package blackboard.persist;

import blackboard.db.BbDatabase;

public class DatabaseContainer implements Container
{
    public BbDatabase getBbDatabase()
    {
        return BbDatabase.getDefaultInstance();
    }
}
