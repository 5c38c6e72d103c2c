// Stand-in for the host platform's log service: only the members that blackboard.admin calls.
package blackboard.platform.log;

import blackboard.base.BbEnum;
import blackboard.platform.BbServiceException;

import java.util.Locale;

public interface LogService extends Log
{
    Log getDefaultLog();

    void setDefaultThreadLog(Log log);

    void defineNewFileLog(String name, String path, Verbosity verbosity, Locale locale, boolean append)
        throws BbServiceException;

    Log getConfiguredLog(String name);

    final class Verbosity extends BbEnum
    {
        private static final long serialVersionUID = 1L;
        public static final Verbosity FATAL = new Verbosity("FATAL", 0);
        public static final Verbosity ERROR = new Verbosity("ERROR", 1);
        public static final Verbosity WARNING = new Verbosity("WARNING", 2);
        public static final Verbosity INFORMATION = new Verbosity("INFORMATION", 3);
        public static final Verbosity DEBUG = new Verbosity("DEBUG", 4);
        private final int _level;

        private Verbosity(String name, int level)
        {
            super(name);
            _level = level;
        }

        public int getLevelAsInt()
        {
            return _level;
        }
    }
}
