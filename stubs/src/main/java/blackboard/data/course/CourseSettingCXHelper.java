// Stand-in for the host platform's course-settings copy helper: only the members that blackboard.admin calls.
package blackboard.data.course;

import java.util.ArrayList;
import java.util.List;

public final class CourseSettingCXHelper
{
    public static final String LIMITED_SETTINGS = "LIMITED_SETTINGS";
    public static final String BANNER_IMAGE = "BANNER_IMAGE";
    public static final String NAV_SETTINGS = "NAV_SETTINGS";
    public static final String LANGUAGE_PACK = "LANGUAGE_PACK";

    private CourseSettingCXHelper()
    {
    }

    /** The host's list of copyable settings; the stand-in has none. */
    public static List<DisplayVO> getPossibleInclusions(boolean all)
    {
        return new ArrayList<>();
    }

    public static final class DisplayVO
    {
        public String getSetting()
        {
            return null;
        }
    }
}
