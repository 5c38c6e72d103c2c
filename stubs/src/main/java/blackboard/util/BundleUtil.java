// Stand-in for the host platform's bundle helpers: only the members that blackboard.admin calls.
package blackboard.util;

import blackboard.platform.intl.BundleManagerFactory;

public final class BundleUtil
{
    private BundleUtil()
    {
    }

    public static String getMessage(String bundle, String key)
    {
        return BundleManagerFactory.getInstance().getBundle(bundle).getString(key);
    }
}
