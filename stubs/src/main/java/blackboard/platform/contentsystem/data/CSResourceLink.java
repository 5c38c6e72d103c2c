// Stand-in for the host platform's content system link: only the members that blackboard.admin calls.
package blackboard.platform.contentsystem.data;

public class CSResourceLink
{
    public enum StorageType
    {
        PUBLIC
    }
}
