// Stand-in for the host platform's module registry reader: reads the module's admin-registry.ini.
package blackboard.platform.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ModuleRegistry
{
    private static final String RESOURCE = "admin-registry.ini";

    private static Map<String, Map<String, String>> _sections;

    private ModuleRegistry()
    {
    }

    public static String get(String section, String key)
    {
        return section(section).get(key);
    }

    public static Map<String, String> section(String section)
    {
        Map<String, String> s = sections().get(section);
        return s == null ? Collections.<String, String> emptyMap() : Collections.unmodifiableMap(s);
    }

    private static synchronized Map<String, Map<String, String>> sections()
    {
        if (_sections == null)
        {
            Map<String, Map<String, String>> all = new LinkedHashMap<>();
            InputStream in = ModuleRegistry.class.getClassLoader().getResourceAsStream(RESOURCE);
            if (in != null)
            {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
                {
                    Map<String, String> cur = null;
                    for (String line; (line = r.readLine()) != null;)
                    {
                        line = line.trim();
                        if (line.isEmpty() || line.startsWith("#"))
                            continue;
                        if (line.startsWith("[") && line.endsWith("]"))
                            cur = all.computeIfAbsent(line.substring(1, line.length() - 1).trim(), k -> new LinkedHashMap<>());
                        else if (cur != null && line.indexOf('=') > 0)
                            cur.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
                    }
                }
                catch (IOException e)
                {
                    throw new IllegalStateException("Cannot read " + RESOURCE, e);
                }
            }
            _sections = all;
        }
        return _sections;
    }
}
