// Stand-in for the host platform's notification blitz settings: only the members that blackboard.admin calls.
package blackboard.platform.nautilus.internal;

public class NautilusBlitzConfig
{
    private final String _courseId;
    private final String _dataType;
    private final String _hostName;
    private final String _sourceName;

    public NautilusBlitzConfig(String courseId, String dataType, String hostName, String sourceName)
    {
        _courseId = courseId;
        _dataType = dataType;
        _hostName = hostName;
        _sourceName = sourceName;
    }

    @Override
    public String toString()
    {
        return "course " + _courseId + ", " + _dataType + ", host " + _hostName + ", source " + _sourceName;
    }
}
