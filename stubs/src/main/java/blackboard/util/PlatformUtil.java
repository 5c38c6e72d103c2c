// Stand-in for the host platform's platform helpers: only the members that blackboard.admin calls.
package blackboard.util;

public final class PlatformUtil
{
    private PlatformUtil()
    {
    }

    public static String EOL()
    {
        return System.lineSeparator();
    }

    public static boolean osIsWindows()
    {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
