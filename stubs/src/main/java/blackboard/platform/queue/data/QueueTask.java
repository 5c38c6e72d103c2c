// Stand-in for the host platform's queued task record: only the members that blackboard.admin calls.
package blackboard.platform.queue.data;

import blackboard.persist.Id;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

/** Plain: values that nothing reads back are not kept. */
public class QueueTask
{
    public enum Status
    {
        COMPLETE, COMPLETE_ERRORS
    }

    private String _type;
    private String _arguments;
    private String _title;
    private Status _status;
    private String _results;

    public void setType(String type)
    {
        _type = type;
    }

    public String getType()
    {
        return _type;
    }

    public Status getStatus()
    {
        return _status;
    }

    /** Set by the task queue when the task's operation has run. */
    public void setStatus(Status status)
    {
        _status = status;
    }

    public void setConcurrencyGroup(String concurrencyGroup)
    {
    }

    public String getArguments()
    {
        return _arguments;
    }

    public void setArguments(String arguments)
    {
        _arguments = arguments;
    }

    /** Kept as the text of a properties file. */
    public void setArguments(Properties arguments)
    {
        StringWriter out = new StringWriter();
        try
        {
            arguments.store(out, null);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        _arguments = out.toString();
    }

    public Properties getArgumentsAsProperties()
    {
        Properties props = new Properties();
        if (_arguments != null)
        {
            try
            {
                props.load(new StringReader(_arguments));
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return props;
    }

    public void setTitle(String title)
    {
        _title = title;
    }

    /** Plain: the title as set, in its "bundle|key|arguments" form. */
    public String getTitle(String locale)
    {
        return _title;
    }

    public void setInitiatorUserId(Id initiatorUserId)
    {
    }

    /** The operation's result message, in its "bundle|key" form, as the task queue recorded it. */
    public String getResults()
    {
        return _results;
    }

    public void setResults(String results)
    {
        _results = results;
    }
}
