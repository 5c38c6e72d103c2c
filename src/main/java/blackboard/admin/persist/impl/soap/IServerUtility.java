package blackboard.admin.persist.impl.soap;

import java.io.ObjectInputFilter;

/**
 * A server utility. A remote caller's serialized settings are read with SETTINGS_FILTER, which
 * lets a java.util.Properties of strings through and nothing else.
 */
public interface IServerUtility
{
  ObjectInputFilter SETTINGS_FILTER =
      ObjectInputFilter.Config.createFilter("java.util.Properties;java.util.Hashtable;java.util.Map$Entry;java.lang.String;!*");
}
