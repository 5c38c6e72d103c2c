// Stand-in for the host platform's UUID helpers: only the members that blackboard.admin calls.
package blackboard.util;

import java.util.UUID;

public final class UuidFactory
{
    private UuidFactory()
    {
    }

    public static String createUuid()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String createFormattedUuid()
    {
        return UUID.randomUUID().toString();
    }
}
