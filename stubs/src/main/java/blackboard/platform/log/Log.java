// Stand-in for the host platform's log: only the members that blackboard.admin calls.
package blackboard.platform.log;

public interface Log
{
    void log(String message, LogService.Verbosity verbosity);

    void log(String message, Throwable t, LogService.Verbosity verbosity);

    LogService.Verbosity getVerbosityLevel();

    default boolean isDebugEnabled()
    {
        return getVerbosityLevel().getLevelAsInt() >= LogService.Verbosity.DEBUG.getLevelAsInt();
    }

    default void logFatal(String message)
    {
        log(message, LogService.Verbosity.FATAL);
    }

    default void logFatal(String message, Throwable t)
    {
        log(message, t, LogService.Verbosity.FATAL);
    }

    default void logError(String message)
    {
        log(message, LogService.Verbosity.ERROR);
    }

    default void logError(String message, Throwable t)
    {
        log(message, t, LogService.Verbosity.ERROR);
    }

    default void logWarning(String message)
    {
        log(message, LogService.Verbosity.WARNING);
    }

    default void logWarning(String message, Throwable t)
    {
        log(message, t, LogService.Verbosity.WARNING);
    }

    default void logInfo(String message)
    {
        log(message, LogService.Verbosity.INFORMATION);
    }

    default void logInfo(String message, Throwable t)
    {
        log(message, t, LogService.Verbosity.INFORMATION);
    }

    default void logDebug(String message)
    {
        log(message, LogService.Verbosity.DEBUG);
    }

    default void logDebug(String message, Throwable t)
    {
        log(message, t, LogService.Verbosity.DEBUG);
    }
}
