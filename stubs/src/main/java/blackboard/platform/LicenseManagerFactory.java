// Stand-in for the host platform's licence manager: it always refuses, and nothing switches that.
package blackboard.platform;

public final class LicenseManagerFactory
{
    private static final LicenseManager INSTANCE = new LicenseManager();

    private LicenseManagerFactory()
    {
    }

    public static LicenseManager getInstance()
    {
        return INSTANCE;
    }

    public static final class LicenseManager
    {
        private LicenseManager()
        {
        }

        public boolean isLicensed(LicenseComponent component)
        {
            return false;
        }

        public void runtimeAssertIsLicensed(LicenseComponent component)
        {
            throw new RuntimeBbServiceException("Not licensed: " + component);
        }
    }
}
