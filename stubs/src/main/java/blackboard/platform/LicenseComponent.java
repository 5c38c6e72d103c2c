// Stand-in for the host platform's licensed components: only the members that blackboard.admin calls.
package blackboard.platform;

public enum LicenseComponent
{
    INTEGRATION_APIS
}
