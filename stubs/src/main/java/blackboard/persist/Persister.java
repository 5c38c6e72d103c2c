// Stand-in for the host platform's persister contract: only the members that blackboard.admin calls.
package blackboard.persist;

import blackboard.base.AppVersion;

public interface Persister
{
    void init(BbPersistenceManager pm, AppVersion appVersion);

    AppVersion getAppVersion();
}
