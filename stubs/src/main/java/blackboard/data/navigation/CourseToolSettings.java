// Stand-in for the host platform's course tool settings: only the members that blackboard.admin calls.
package blackboard.data.navigation;

import blackboard.persist.Id;

public class CourseToolSettings
{
    public enum CourseToolType
    {
        Application
    }

    public static class ToolEnabledSetting
    {
        /**
         * Never set here: isAvailable always returns false and getProxyToolId always returns null,
         * unlike the platform's settings.
         */
        private boolean _available;

        public boolean isAvailable()
        {
            return _available;
        }
    }

    public static class Application
    {
        private Id _proxyToolId;

        public Id getProxyToolId()
        {
            return _proxyToolId;
        }
    }

    private ToolEnabledSetting _toolEnabledSetting = new ToolEnabledSetting();
    private Application _application = new Application();

    public ToolEnabledSetting getToolEnabledSetting()
    {
        return _toolEnabledSetting;
    }

    public Application getApplication()
    {
        return _application;
    }
}
