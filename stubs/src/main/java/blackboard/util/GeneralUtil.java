// Stand-in for the host platform's general helpers: only the members that blackboard.admin calls.
package blackboard.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class GeneralUtil
{
    private GeneralUtil()
    {
    }

    public static String logFileTimeStamp()
    {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
