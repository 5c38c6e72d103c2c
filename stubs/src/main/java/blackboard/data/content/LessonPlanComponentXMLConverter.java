// Stand-in for the host platform's lesson plan XML converter: only the members that blackboard.admin calls.
package blackboard.data.content;

import java.util.ArrayList;
import java.util.List;

/** Plain: no components are read from the XML, and a list is written as an empty document. */
public class LessonPlanComponentXMLConverter
{
    public static List<LessonPlanComponent> fromXml(String xml)
    {
        return new ArrayList<LessonPlanComponent>();
    }

    public static String toXML(List<LessonPlanComponent> components)
    {
        return "";
    }
}
