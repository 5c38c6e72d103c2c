// Stand-in for the host platform's message queue message: only the members that blackboard.admin calls.
package blackboard.platform.messagequeue;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MessageQueueMessage
{
    private final Map<String, Serializable> _values = new HashMap<String, Serializable>();

    public void set(String key, Serializable value)
    {
        _values.put(key, value);
    }

    public Serializable get(String key)
    {
        return _values.get(key);
    }
}
