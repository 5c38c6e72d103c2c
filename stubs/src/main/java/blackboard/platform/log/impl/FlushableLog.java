// Stand-in for the host platform's file log: only the members that blackboard.admin calls.
package blackboard.platform.log.impl;

import blackboard.platform.log.Log;
import blackboard.platform.log.LogService.Verbosity;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/** Writes lines at or above its verbosity to a writer (a file, or stderr). */
public class FlushableLog implements Log
{
    private final PrintWriter _out;
    private final Verbosity _verbosity;

    public FlushableLog(Writer out, Verbosity verbosity)
    {
        _out = new PrintWriter(out, true);
        _verbosity = verbosity;
    }

    public FlushableLog(String path, Verbosity verbosity, boolean append) throws IOException
    {
        this(new FileWriter(path, append), verbosity);
    }

    @Override
    public Verbosity getVerbosityLevel()
    {
        return _verbosity;
    }

    @Override
    public void log(String message, Verbosity verbosity)
    {
        log(message, null, verbosity);
    }

    @Override
    public synchronized void log(String message, Throwable t, Verbosity verbosity)
    {
        if (verbosity.getLevelAsInt() > _verbosity.getLevelAsInt())
            return;
        _out.println(verbosity + " - " + message);
        if (t != null)
            t.printStackTrace(_out);
    }

    public void close()
    {
        _out.close();
    }
}
