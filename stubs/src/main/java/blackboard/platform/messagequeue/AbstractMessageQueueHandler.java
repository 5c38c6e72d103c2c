// Stand-in for the host platform's message queue handler base: only the members that blackboard.admin calls.
package blackboard.platform.messagequeue;

public abstract class AbstractMessageQueueHandler
{
    /** Plain: a message sent is not delivered. */
    public static class MessageQueue
    {
        public void sendMessage(MessageQueueMessage message)
        {
        }
    }

    private final MessageQueue _queue = new MessageQueue();

    protected AbstractMessageQueueHandler(String queueName, boolean persistent)
    {
    }

    public MessageQueue getMessageQueue()
    {
        return _queue;
    }

    public abstract void onMessage(MessageQueueMessage message) throws Exception;
}
