// Stand-in for the host platform's extension registry: only the members that blackboard.admin calls.
package blackboard.platform.extension.service;

import blackboard.platform.impl.ModuleRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The implementations of an extension point are the classes the module registry lists for it
 * ([extension], point=class,class), created once each, in the listed order; a point with none has none.
 */
public class ExtensionRegistryFactory
{
    private static final ExtensionRegistryFactory INSTANCE = new ExtensionRegistryFactory();

    private final Map<String, List<Object>> _extensions = new ConcurrentHashMap<String, List<Object>>();

    public static ExtensionRegistryFactory getInstance()
    {
        return INSTANCE;
    }

    /** Raw, as callers take it both as a typed collection and through a cast. */
    @SuppressWarnings("rawtypes")
    public Collection getExtensions(String extensionPoint)
    {
        return _extensions.computeIfAbsent(extensionPoint, point -> {
            List<Object> list = new ArrayList<Object>();
            String classes = ModuleRegistry.get("extension", point);
            if (classes != null)
                for (String cls : classes.split(","))
                {
                    try
                    {
                        list.add(Class.forName(cls.trim()).getDeclaredConstructor().newInstance());
                    }
                    catch (ReflectiveOperationException e)
                    {
                        throw new IllegalStateException("Cannot create the extension " + cls + " of " + point, e);
                    }
                }
            return Collections.unmodifiableList(list);
        });
    }
}
