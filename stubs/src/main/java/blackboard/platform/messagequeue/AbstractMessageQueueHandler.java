// Stand-in for the host platform's message queue handler base: only the members that blackboard.admin calls.
package blackboard.platform.messagequeue;

import blackboard.platform.impl.ModuleRegistry;
import blackboard.platform.log.LogServiceFactory;

public abstract class AbstractMessageQueueHandler
{
    /**
     * A named queue. A message sent is handed at once, in the sender's thread, to a new instance of the
     * handler class registered for the queue's name in the module registry ([messagequeue]); a failing
     * handler is logged, as the queue's consumer would.
     */
    public static class MessageQueue
    {
        private final String _name;

        MessageQueue(String name)
        {
            _name = name;
        }

        public void sendMessage(MessageQueueMessage message)
        {
            String cls = ModuleRegistry.get("messagequeue", _name);
            if (cls == null)
            {
                LogServiceFactory.getInstance().logWarning("No handler for message queue " + _name);
                return;
            }
            try
            {
                ((AbstractMessageQueueHandler) Class.forName(cls).getDeclaredConstructor().newInstance()).onMessage(message);
            }
            catch (Exception e)
            {
                LogServiceFactory.getInstance().logError("Message on queue " + _name + " failed in " + cls, e);
            }
        }
    }

    private final MessageQueue _queue;

    protected AbstractMessageQueueHandler(String queueName, boolean persistent)
    {
        _queue = new MessageQueue(queueName);
    }

    public MessageQueue getMessageQueue()
    {
        return _queue;
    }

    public abstract void onMessage(MessageQueueMessage message) throws Exception;
}
