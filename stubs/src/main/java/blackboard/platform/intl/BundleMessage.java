// Stand-in for the host platform's deferred bundle message: only the members that blackboard.admin calls.
package blackboard.platform.intl;

import java.io.Serializable;
import java.util.Locale;

public class BundleMessage implements Serializable
{
    private static final long serialVersionUID = 1L;
    private final String _bundle;
    private final String _key;
    private final Object[] _args;

    public BundleMessage(String bundle, String key, Object[] args)
    {
        _bundle = bundle;
        _key = key;
        _args = args;
    }

    public String getBundleMessage(Locale locale)
    {
        // The locale argument takes no part in the lookup here, whereas the platform resolves the
        // message for the locale it is given.
        return BundleManagerFactory.getInstance().getBundle(_bundle).getString(_key, _args);
    }

    public String getBundleMessage(String locale)
    {
        return getBundleMessage(locale == null ? null : Locale.forLanguageTag(locale));
    }
}
