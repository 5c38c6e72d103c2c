package blackboard.admin.snapshot.authority;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.snapshot.SnapshotException;
import blackboard.admin.snapshot.config.ConfigConstants;
import blackboard.admin.snapshot.config.ConfigurationManager;
import blackboard.admin.snapshot.config.MsgConstants;
import blackboard.admin.snapshot.persist.Results;
import blackboard.admin.snapshot.util.AdminTextUtil;
import blackboard.data.IBbObject;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.util.BbSystemWrapper;

import java.io.Writer;
import java.util.Arrays;
import java.util.List;

/**
 * The class encapsulates logging routines available for snapshot operations.
 */
public class AuthorityLogger {

    /**
     * Processed-entity counter, advanced by stdOutLogCount only.
     */
    protected long _count;
    /**
     * Raised only through incrementErrorCount, so the limit check always runs when it grows.
     */
    protected long _errorCount;
    protected long _successCount;
    /**
     * Counts every warning, including those that verbosity suppresses.
     */
    protected long _warningCount;

    /**
     * A negative value turns the error limit off. Otherwise the limit allows this many errors, and
     * the next one throws.
     */
    private final long _maxErrorCount;
    
    private final ConfigurationManager _config;
    private final LogService _logService;
    private final Writer _logger;
    private String _previousMessage = ""; //keep track of current message
    
    /**
     * @param config Configuration used for settings and messages.
     * @param logger Error stream; may be null.
     */
    public AuthorityLogger(ConfigurationManager config, Writer logger)
    {
        _config = config; // references same object
        _logger = logger;
        _logService = LogServiceFactory.getInstance();

        // Read once here, so later changes to the setting do not affect this logger.
        _maxErrorCount = _config.getNumericSetting(ConfigConstants.CFG_MAXIMUM_ERROR_KEY);
    }
    
    /**
     * Provide message warning and log it.
     * 
     * @param message Warning message to display and log.
     */
    public void logWarning(String message) {



      // Counted before the verbosity check, so warnings that are not shown still count.
      _warningCount++;

      // Below WARNING verbosity nothing reaches stdout or the log service.
      if (_logService.getVerbosityLevel().getLevelAsInt() < LogService.Verbosity.WARNING.getLevelAsInt()) {
          return;
      }

      // Only "y", in any case, echoes to stdout. Any other value sends the warning to the log
      // service alone.
      if (_config.getSetting(ConfigConstants.CFG_STDOUT_PROPERTY_KEY).equalsIgnoreCase("y"))
      {
        stdOutLogWarning(message, null);
      }
      _logService.logWarning(_config.getMessage("warning.log.header") + ": " + message);
    }
    
    /**
     * Blackboard warning log with specific exception and ways to provide any 
     * addition info.
     * 
     * @param message Warning message to display and log.
     * @param e Exception message will read from to write exception message 
     * in logging.
     */
    public void logWarning(String message, Exception e) {



      _warningCount++;

      if (_logService.getVerbosityLevel().getLevelAsInt() < LogService.Verbosity.WARNING.getLevelAsInt()) {
          return;
      }

      if (_config.getSetting(ConfigConstants.CFG_STDOUT_PROPERTY_KEY).equalsIgnoreCase("y"))
      {
          stdOutLogWarning(message, e);
      }
      // The log service gets the header text and the exception; the message text itself goes only
      // to the stdout echo.
      _logService.logWarning(_config.getMessage("warning.log.header"), e);
    }

    /**
     * Log admin object and PersistException to disk and displays
     * all info at this point in operation.
     * 
     * @param obj Admin object being processed at error.
     * @param msg Information to record the current operation.
     * @param e Exception list to read from to record with text.
     * @throws SnapshotException Thrown if maximum errors reached.
     */
    public void logError(IBbObject obj, String msg, List<Exception> e) throws SnapshotException {
        //TODO make sure to pass the obj in logError via exceptions
        this.logError(msg, e);
    }

    /**
     * Log admin object and Exception to disk and displays
     * all info at this point in operation.
     * 
     * @param obj Admin object being processed at error.
     * @param msg Information to record the current operation.
     * @param e Exception containing specific details on what went wrong.
     * @throws SnapshotException Thrown if maximum errors reached.
     */
    public void logError(IBbObject obj, String msg, Exception e) throws SnapshotException {
        //TODO make sure to pass the obj in logError via exceptions
        this.logError(msg, e);
    }

    public void logError(String message, Exception e) throws SnapshotException {

      // Wraps the single exception so both paths share the list-based formatting.
      this.logError(message, Arrays.asList(new Exception[]{e}));
    }

    // INTERNAL USE ONLY for other logError methods.
    public void logError(String message, List<Exception> exceptions) throws SnapshotException {
      String status;

      // Counted first, so the error that crosses the limit throws before anything is written or
      // logged.
      incrementErrorCount(1);
      
      StringBuilder sb = new StringBuilder(message);
      // The delimiter separates the caller's message from the exception messages that follow.
      sb.append(_config.getSetting(ConfigConstants.CFG_ERROR_DELIMITER_KEY));

      //append exception messages which contain vaulable info
      if(exceptions != null)
      {
        for(Exception e : exceptions)
        {
          sb.append(e.getMessage());
          sb.append(" ");
        }
      }
    
      // writeToErrorStream already swallows write failures, so this catch only guards the append.
      try
      {
          sb.append(MsgConstants.MSG_CRLF);
          writeToErrorStream(sb.toString());
      }
      catch(Exception e)
      {
          //not writing to file
      }

      // $Assert: - Reached this point if we did not reach user's Max errors.
      if (_logService.getVerbosityLevel().getLevelAsInt() < LogService.Verbosity.ERROR.getLevelAsInt()) {
        return;
      }

      if (_config.getSetting(ConfigConstants.CFG_STDOUT_PROPERTY_KEY).equalsIgnoreCase("y"))
      {
        status = _config.getMessage("entity.processing.failure");
        stdOutWriteMessage(status + ": " + message + MsgConstants.MSG_CRLF);
      }

      if(exceptions != null)
      {
        for(Exception e : exceptions)
        {
          // One log entry per exception, each repeating the same message.
          _logService.logError(message, e); // Output an error message to the log service.
        }
      }
    }

    /**
     * Adds the successfully committed objects to the success count and logs
     * each error reported by the commit.
     * 
     * @param adminObjects Objects that were committed.
     * @param results Results of the commit holding any errors.
     * @throws SnapshotException Thrown if max errors reached.
     */
    public void logErrorsFromCommit(List<IAdminObject> adminObjects, Results results)
        throws SnapshotException
    {
      // Success is committed objects minus errors, for example 10 objects with 2 errors adds 8. It
      // is recorded before the error loop can throw.
      incrementSuccessCount(adminObjects.size() - results.getErrorCount());

      if(results.getErrorCount() == 0)
      {
        return;
      }
      //double check errors from commit action appear here
      for(Results.Error error : results.getList())
      {
        String embeddedText = error.getEmbeddedText();
        // Each error adds one to the error count. Reaching the limit throws mid-loop and leaves
        // the remaining errors unlogged.
        logError(error.getObject(), embeddedText, error.getAllExceptions());
      }
    }

    /**
     * Write raw string to error stream. Should only be written to in client 
     * implementations.
     * 
     * @param message Raw message to write to error stream.
     */
    public void writeToErrorStream(String message) {

        // A null writer, allowed by the constructor, silently drops error-stream output.
        if (_logger == null) {
            return;
        }
        try {
            _logger.write(message);
        } catch (Exception e) {
            //ignore write failures
        }
    }
    
    /**
     * Write raw string to output stream. This would only be used for
     * command line tool purposes where nothing is sent to the front end.
     * 
     * @param message
     */
    public void stdOutWriteMessage(String message) 
    {
        // Must see the old message before _previousMessage is replaced below.
        AdminTextUtil.flushMessageBuffer(_previousMessage, message);
        _previousMessage = message;

        BbSystemWrapper.print(message);
    }

    /**
     * Logs count value to stdOut if count equals 1 or ends in 0.
     * 
     * @param bFlush When true, the count is not incremented and is always written.
     */
    public void stdOutLogCount(boolean bFlush)
    {
    	// A flush reports the current count without adding to it.
    	if(!bFlush)
    	{
        	_count++;
    	}

    	String val = String.valueOf(_count);

    	// Prints at 1 and every multiple of 10, for example 1, 10, 20, 100. Counts like 31 print
    	// only on a flush.
    	if(val.equals("1") || val.endsWith("0") || bFlush)
    	{
    		stdOutWriteMessage(val + " " + _config.getMessage("status.entity.processed")); // entity.processed
    	}

    }

    /**
     * Sends message to stdOut with WARNING prefix.
     * 
     * @param message Warning message to output.
     * @param e Exception to write to output stream.
     */
    private void stdOutLogWarning(String message, Exception e) 
    {

      if(e != null) {
        message = message + " : " +  e.getMessage();
      }

      String status = _config.getMessage("warning.report.msg");
      stdOutWriteMessage(status + " { " + message + " }" +  MsgConstants.MSG_CRLF);
    }

    public void writeStdOutReport(String message)
    {
        String status = _config.getMessage("status.report.msg");
        stdOutWriteMessage(status + " " + message +  MsgConstants.MSG_CRLF);
        _logService.logInfo(message);
    }

    /**
     * The count stays raised even when the limit check throws.
     */
    public void incrementErrorCount(int errorCount) throws SnapshotException {
        _errorCount += errorCount;
        if (maxErrorExceeded()) {
            throw new SnapshotException(_config.getMessage("parser.maxerr.exceeded"));
        }
    }

    public boolean maxErrorExceeded() {
      // With a max of 5, errors 1 to 5 pass and the sixth throws. With -1, it never throws.
      return (_maxErrorCount >= 0) && (_errorCount > _maxErrorCount);
    } 

    public void incrementSuccessCount(int successCount) {
        _successCount += successCount;
    }
}
