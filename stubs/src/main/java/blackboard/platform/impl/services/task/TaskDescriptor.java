// Stand-in for the host platform's timer task descriptor: only the members that blackboard.admin calls.
package blackboard.platform.impl.services.task;

import java.util.Properties;

public class TaskDescriptor
{
    private final Properties _taskProperties = new Properties();

    public Properties getTaskProperties()
    {
        return _taskProperties;
    }
}
