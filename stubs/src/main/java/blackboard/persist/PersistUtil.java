// Stand-in for the host platform's persistence helpers: only the members that blackboard.admin calls.
package blackboard.persist;

import java.util.regex.Pattern;

public class PersistUtil
{
    /** Finds ids in their external form, "_<pk1>_1" (see Id.toExternalString). */
    public static final Pattern PK_ID_STRING_FIND_PATTERN = Pattern.compile("_\\d+_\\d+");
}
