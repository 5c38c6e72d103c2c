/*
 * Adds a name-to-value map to the error list so a batch outcome can carry extra named data;
 * setting a key twice keeps the last value, and an unknown key reads as null.
 */
package blackboard.admin.snapshot.persist.impl;

import blackboard.admin.snapshot.persist.Results;

import java.util.HashMap;
import java.util.Map;

/**
 * Results that also carry named attributes.
 */
@Deprecated
public class RemoteResults extends Results
{
  private final Map<String, Object> _hAttributeMap = new HashMap<String, Object>();

  static final long serialVersionUID = -3488673891960341378L;
  
  public RemoteResults()
  {
    super();
    return;
  }

  public RemoteResults(int size)
  {
    super(size);
    return;
  }

  public void setAttribute(String key, Object value)
  {
    _hAttributeMap.put(key, value);
    return;
  }

  public Object getAttribute(String key)
  {
      return _hAttributeMap.get(key);
  }
}
