// Stand-in for the host platform's copy/export component registry: the stand-in has no components.
package blackboard.platform.cx.component;

import java.util.Collection;
import java.util.Collections;

public final class CxComponentFactory
{
    private CxComponentFactory()
    {
    }

    public static Collection<CxComponent> getCxComponents()
    {
        return Collections.emptyList();
    }

    public static Collection<CxComponent> getConfigurableCxComponents()
    {
        return Collections.emptyList();
    }
}
