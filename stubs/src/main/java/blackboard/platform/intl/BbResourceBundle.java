// Stand-in for the host platform's message bundle (a .properties bundle from the classpath): only the members that blackboard.admin calls.
package blackboard.platform.intl;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** A key the bundle lacks (or a bundle that is absent) answers the key itself. */
public class BbResourceBundle
{
    private final ResourceBundle _bundle;

    BbResourceBundle(String name)
    {
        ResourceBundle b;
        try
        {
            b = ResourceBundle.getBundle(name, Locale.ROOT);
        }
        catch (MissingResourceException e)
        {
            b = null;
        }
        _bundle = b;
    }

    public String getString(String key)
    {
        return _bundle != null && key != null && _bundle.containsKey(key) ? _bundle.getString(key) : key;
    }

    public String getString(String key, Object... args)
    {
        String s = getString(key);
        return args == null || args.length == 0 ? s : new MessageFormat(s, Locale.ROOT).format(args);
    }

    public Locale getLocale()
    {
        return Locale.getDefault();
    }
}
