// Stand-in for the host platform's I/O helpers: only the members that blackboard.admin calls.
package blackboard.util;

import java.io.Closeable;

public final class IOUtil
{
    private IOUtil()
    {
    }

    public static void silentClose(Closeable c)
    {
        try
        {
            if (c != null)
                c.close();
        }
        catch (Exception e)
        {
            // silent by name
        }
    }
}
