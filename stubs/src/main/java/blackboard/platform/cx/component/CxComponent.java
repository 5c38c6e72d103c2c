// Stand-in for the host platform's copy/export component: only the members that blackboard.admin calls.
package blackboard.platform.cx.component;

public interface CxComponent
{
    enum Usage
    {
        ALWAYS
    }

    String getComponentHandle();

    String getName();

    Usage getUsage();

    void doCopy(CopyControl copyControl) throws Exception;
}
