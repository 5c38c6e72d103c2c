// Stand-in for the host platform's bundle manager: only the members that blackboard.admin calls.
package blackboard.platform.intl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BundleManagerFactory
{
    private static final BundleManager INSTANCE = new BundleManager();

    private BundleManagerFactory()
    {
    }

    public static BundleManager getInstance()
    {
        return INSTANCE;
    }

    public static final class BundleManager
    {
        private final Map<String, BbResourceBundle> _bundles = new ConcurrentHashMap<>();

        public BbResourceBundle getBundle(String name)
        {
            return _bundles.computeIfAbsent(name, BbResourceBundle::new);
        }
    }
}
