// Stand-in for the host platform's content system paths: only the members that blackboard.admin calls.
package blackboard.platform.contentsystem.service;

import blackboard.data.course.Course;

public class ResourceUtil
{
    public static String getSecuredCourseLocation(Course course)
    {
        return "/courses/" + course.getCourseId();
    }

    /** Joins the parts with single slashes. */
    public static String normalizeResourceLocation(String[] parts)
    {
        StringBuilder sb = new StringBuilder();
        for (String part : parts)
        {
            String p = part.replaceAll("^/+|/+$", "");
            if (!p.isEmpty())
                sb.append('/').append(p);
        }
        return sb.toString();
    }
}
