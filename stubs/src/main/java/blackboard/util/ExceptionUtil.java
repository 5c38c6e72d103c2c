// Stand-in for the host platform's exception helpers: only the members that blackboard.admin calls.
package blackboard.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public final class ExceptionUtil
{
    private ExceptionUtil()
    {
    }

    public static void checkForThreadDeath(Throwable t)
    {
        if (t instanceof ThreadDeath)
            throw (ThreadDeath)t;
    }

    public static String getStackTrace(Throwable t)
    {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** The first of the constraint names that a message in the cause chain names (case-insensitive), else null. */
    public static String getSqlConstraintViolation(Throwable t, String[] constraints)
    {
        for (Throwable c = t; c != null; c = c.getCause())
        {
            String msg = c.getMessage() == null ? "" : c.getMessage().toUpperCase(Locale.ROOT);
            for (String name : constraints)
                if (msg.contains(name.toUpperCase(Locale.ROOT)))
                    return name;
        }
        return null;
    }

    public static boolean isSqlConstraintViolation(Throwable t, String[] constraints)
    {
        return getSqlConstraintViolation(t, constraints) != null;
    }
}
