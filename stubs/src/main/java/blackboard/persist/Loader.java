// Stand-in for the host platform's loader contract: only the members that blackboard.admin calls.
package blackboard.persist;

import blackboard.base.AppVersion;

public interface Loader
{
    void init(BbPersistenceManager pm, AppVersion appVersion);

    AppVersion getAppVersion();
}
