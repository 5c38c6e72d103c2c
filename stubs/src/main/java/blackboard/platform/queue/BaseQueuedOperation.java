// Stand-in for the host platform's queued operation base: only the members that blackboard.admin calls.
package blackboard.platform.queue;

import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.queue.data.QueueTask;

public abstract class BaseQueuedOperation
{
    protected QueueTask _task;
    protected QueueTask.Status _status;

    public abstract String getTypeCode();

    public abstract String getDisplayName();

    public abstract String execute();

    public String getConcurrencyGroup()
    {
        return getTypeCode();
    }

    public String getStatusSummary(String locale)
    {
        return null;
    }

    public String getStatusDetail(String locale)
    {
        return null;
    }

    public boolean isEmailEnabled()
    {
        return true;
    }

    public boolean isDeleteTaskImmediately()
    {
        return false;
    }

    protected String buildString(String locale, String bundle, String key)
    {
        return buildString(locale, bundle, key, new Object[0]);
    }

    /** Plain: the message in the default locale. */
    protected String buildString(String locale, String bundle, String key, Object[] args)
    {
        return BundleManagerFactory.getInstance().getBundle(bundle).getString(key, args);
    }
}
