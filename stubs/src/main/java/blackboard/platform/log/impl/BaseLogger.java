// Stand-in for the host platform's logger base: only the members that blackboard.admin calls.
package blackboard.platform.log.impl;

import blackboard.platform.log.Log;
import blackboard.platform.log.LogService.Verbosity;

public abstract class BaseLogger implements Log
{
    private final Verbosity _verbosity;

    protected BaseLogger(String name, Verbosity verbosity)
    {
        _verbosity = verbosity;
    }

    @Override
    public Verbosity getVerbosityLevel()
    {
        return _verbosity;
    }

    @Override
    public void log(String message, Verbosity verbosity)
    {
        if (verbosity.getLevelAsInt() <= _verbosity.getLevelAsInt())
            doLogMessage(message, verbosity);
    }

    @Override
    public void log(String message, Throwable t, Verbosity verbosity)
    {
        if (verbosity.getLevelAsInt() <= _verbosity.getLevelAsInt())
            doLogMessage(message, t, verbosity);
    }

    protected abstract void doLogMessage(String message, Verbosity verbosity);

    protected abstract void doLogMessage(String message, Throwable t, Verbosity verbosity);
}
