// Stand-in for the host platform's tool settings manager: only the members that blackboard.admin calls.
package blackboard.persist.navigation;

import blackboard.data.navigation.CourseToolSettings;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;

import java.util.ArrayList;
import java.util.List;

/** Plain: no tool settings are kept. */
public class ToolSettingsManagerFactory
{
    private static final ToolSettingsManagerFactory INSTANCE = new ToolSettingsManagerFactory();

    public static ToolSettingsManagerFactory getInstance()
    {
        return INSTANCE;
    }

    public List<CourseToolSettings> loadAllCourseToolSettings(Id courseId, CourseToolSettings.CourseToolType type,
                                                              boolean availableOnly) throws PersistenceException
    {
        // Ignores its arguments and gives an empty list; the platform loads the course's settings.
        return new ArrayList<CourseToolSettings>();
    }
}
