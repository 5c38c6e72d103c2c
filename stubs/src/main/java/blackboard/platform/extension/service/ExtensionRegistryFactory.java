// Stand-in for the host platform's extension registry: only the members that blackboard.admin calls.
package blackboard.platform.extension.service;

import java.util.ArrayList;
import java.util.Collection;

/** Plain: no extension point has implementations. */
public class ExtensionRegistryFactory
{
    private static final ExtensionRegistryFactory INSTANCE = new ExtensionRegistryFactory();

    public static ExtensionRegistryFactory getInstance()
    {
        return INSTANCE;
    }

    /** Raw, as callers take it both as a typed collection and through a cast. */
    @SuppressWarnings("rawtypes")
    public Collection getExtensions(String extensionPoint)
    {
        return new ArrayList<Object>();
    }
}
