/*
 * Writes course copy messages to one or more file logs described by a
 * CourseCopyLogFileSpecifications. Messages reach the inherited BaseLogger methods, pass through
 * the overridden doLogMessage into logRaw, are formatted with a localized level template from the
 * "copy" bundle, and are then written to every registered log. Exceptions are also mirrored to the
 * platform default log. cleanup closes the registered file logs, and finalize runs it if that has
 * not yet happened.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.admin.persist.course.CourseCopyLogFileSpecifications;
import blackboard.data.course.Course;
import blackboard.platform.BbServiceException;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.log.Log;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.log.impl.BaseLogger;
import blackboard.platform.log.impl.FlushableLog;
import blackboard.util.ExceptionUtil;
import blackboard.util.FileUtilEx;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Logging class for Course Copy.
 * 
 * 
 */
public class CourseCopyLogger extends BaseLogger implements Serializable 
{
  private static final long serialVersionUID = -5880367436495202230L;

  private List<Log> _registeredLogs;
  
  private BbResourceBundle _copyBundle;
  
  private boolean _bHaveCleanedUp;
  
  private Log _defaultLog;
  
  private boolean _open = true;
  
  /**
   * Creates a new CourseCopyLogger object.
   * 
   * @param logFileName
   */
  public CourseCopyLogger(String logFileName)
  {
    // The base logger is created at DEBUG verbosity, and isDebugEnabled always returns true, so no
    // message level is filtered out here.
    super(logFileName, LogService.Verbosity.DEBUG);
    
    _defaultLog = LogServiceFactory.getInstance().getDefaultLog();
    _registeredLogs = new ArrayList<Log>();
    _copyBundle = BundleManagerFactory.getInstance().getBundle("copy");
  }
  
  /**
   * Registers Course Copy Logs to be logged to.
   * 
   * @param logSpecifications
   */
  public void registerLogs(CourseCopyLogFileSpecifications logSpecifications)
  {
    LogService logService = LogServiceFactory.getInstance();
    
    for(CourseCopyLogFileSpecifications.LogSpecification log : logSpecifications.getSpecifications())
    {
      String strLogFile = log.getLogName();
      
      try
      {
        File file = new File(strLogFile);
        
        if(file.exists())
        {
          // Any existing file at the path is deleted first, so each copy starts with a fresh log
          // file.
          FileUtilEx.deleteFile(file);
        }

        logService.defineNewFileLog(file.getName(), file.getAbsolutePath(), log.getVerbosity(
          ), _copyBundle.getLocale(), false);
        
        // The log is stored under the file's name, so two specifications whose paths share a file
        // name map to the same configured log.
        _registeredLogs.add(logService.getConfiguredLog(file.getName()));
      }
      catch (BbServiceException bbse)
      {
        String message = "Failed to register Course Copy Logs";

        _defaultLog.logError(message, bbse);
       
        // The loop stops at the first failure; logs registered before it stay in _registeredLogs.
        throw new RuntimeException(message, bbse);
      }
    }
  }
  
  private String getLocalizedLogLevelKey(LogService.Verbosity verbosity)
  {
    // Verbosities not matched below, DEBUG included, use the debug template. For example, WARNING
    // maps to "clone.log.warning".
    String messageKey = "clone.log.debug";
    
    if(LogService.Verbosity.ERROR.equals(verbosity))
    {
      messageKey = "clone.log.error";
    }
    else if(LogService.Verbosity.FATAL.equals(verbosity))
    {
      messageKey = "clone.log.fatal";
    }
    else if(LogService.Verbosity.INFORMATION.equals(verbosity))
    {
      messageKey = "clone.log.info";
    }
    else if(LogService.Verbosity.WARNING.equals(verbosity))
    {
      messageKey = "clone.log.warning";
    }
    
    return messageKey;
  }
  
  /**
   * Override log level - always report debug level messages
   * @see blackboard.platform.log.impl.BaseLogger#isDebugEnabled()
   */
  public boolean isDebugEnabled()
  {
    return true;
  }
  /*
   * Log the stack trace of the given throwable
   */
  public void logException(Throwable t)
  {
    String msg = ExceptionUtil.getStackTrace(t);
    
    // The stack trace goes to the copy logs at DEBUG and is also logged as an error in the default
    // log.
    logRaw(LogService.Verbosity.DEBUG, msg);
    _defaultLog.logError(msg);
  }
  
  public void logHeader(CloneConfig cfg, Course srcCourse, Course tgtCourse)
  {
    logSrcAndTargetCourseInfo(srcCourse, tgtCourse);
    // The course ids are logged first. The configuration report follows, but it goes to the
    // platform log service rather than to these registered logs.
    logConfig(cfg);
  }
  
  private void logConfig(CloneConfig cfg)
  {
    new CloneConfigReport(cfg).log();
  }
  
  private void logSrcAndTargetCourseInfo(Course srcCourse, Course tgtCourse)
  {
    StringBuilder courseInfo = new StringBuilder();
    courseInfo.append("Begin copy.  ");
    // Both courses must be non-null, because getCourseId is called on each.
    courseInfo.append("Source CourseID=[" + srcCourse.getCourseId() + "]");
    courseInfo.append(", Target CourseID=[" + tgtCourse.getCourseId() + "]");
    
    logInfo(courseInfo.toString());
  }
  
  protected void doLogMessage(String message, Throwable t, LogService.Verbosity verbosity) 
  {
    logRaw(verbosity, message);
    
    if (t != null)
    {
      logException(t);
    }
  }

  protected void doLogMessage(String message, LogService.Verbosity verbosity)
  {
    doLogMessage(message, null, verbosity);
  }
  
  public void logRaw(LogService.Verbosity verbosity, String msg)
  {
    String[] args = new String[] { msg };
    
    // The message is passed as the single argument to the localized template for its level, which
    // wraps it in level-specific text.
    String logMsg = _copyBundle.getString(getLocalizedLogLevelKey(verbosity), args);
    
    /*
     * Log the raw message to every registered log.
     */
    for(Log log : _registeredLogs)
    {
      log.log(logMsg, verbosity);
    }
  }
  
  public boolean isOpen()
  {
    return _open;
  }
  
  public void open()
  {
    // open and close only toggle the _open flag; they do not open or close any of the underlying
    // logs.
    _open = true;
  }
  
  
  public void close()
  {
    _open = false;
  }
  
  public void flush()
  {
  }

  @Override
  protected void finalize()
  {
    if(!_bHaveCleanedUp)
    {
      cleanup();
    }
  }
  
  public void cleanup()
  {
    try
    {
      for(Log log : _registeredLogs)
      {
        // The default log is skipped so that the shared platform log is never closed here; only
        // FlushableLog instances are closed.
        if(log != _defaultLog)
        {
          if (log instanceof FlushableLog)
          {
            ((FlushableLog)log).close();
          }
        }
      }
      
      // The flag is set only when every close succeeds; after a failure, finalize will try cleanup
      // again.
      _bHaveCleanedUp = true;
    }
    catch (Exception e)
    {
      _defaultLog.logError("Failed to cleanup Course Copy Logger", e);
    }
  }
}
