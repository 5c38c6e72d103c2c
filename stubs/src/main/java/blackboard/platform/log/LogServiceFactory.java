// Stand-in for the host platform's log service: logs to the file named by system property "log.file", else stderr.
package blackboard.platform.log;

import blackboard.base.BbEnum;
import blackboard.platform.BbServiceException;
import blackboard.platform.log.impl.FlushableLog;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LogServiceFactory
{
    private static final Service INSTANCE = new Service();

    private LogServiceFactory()
    {
    }

    public static LogService getInstance()
    {
        return INSTANCE;
    }

    private static final class Service implements LogService
    {
        private final Log _default;
        private final ThreadLocal<Log> _threadLog = new ThreadLocal<>();
        private final Map<String, Log> _logs = new ConcurrentHashMap<>();

        Service()
        {
            Verbosity v = (Verbosity)BbEnum.fromExternalString(System.getProperty("log.verbosity", "WARNING"),
                Verbosity.class);
            Log log;
            try
            {
                String file = System.getProperty("log.file");
                log = file == null ? null : new FlushableLog(file, v, true);
            }
            catch (IOException e)
            {
                log = null;
            }
            _default = log != null ? log : new FlushableLog(new OutputStreamWriter(System.err), v);
        }

        private Log current()
        {
            Log log = _threadLog.get();
            return log == null ? _default : log;
        }

        @Override
        public Log getDefaultLog()
        {
            return current();
        }

        @Override
        public void setDefaultThreadLog(Log log)
        {
            _threadLog.set(log);
        }

        @Override
        public void defineNewFileLog(String name, String path, Verbosity verbosity, Locale locale, boolean append)
            throws BbServiceException
        {
            try
            {
                _logs.put(name, new FlushableLog(path, verbosity, append));
            }
            catch (IOException e)
            {
                throw new BbServiceException("Cannot open log " + path, e);
            }
        }

        @Override
        public Log getConfiguredLog(String name)
        {
            return _logs.get(name);
        }

        @Override
        public Verbosity getVerbosityLevel()
        {
            return current().getVerbosityLevel();
        }

        @Override
        public void log(String message, Verbosity verbosity)
        {
            current().log(message, verbosity);
        }

        @Override
        public void log(String message, Throwable t, Verbosity verbosity)
        {
            current().log(message, t, verbosity);
        }
    }
}
