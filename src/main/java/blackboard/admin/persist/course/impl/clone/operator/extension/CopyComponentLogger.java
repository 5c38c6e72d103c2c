/*
 * Passes a copy component's error, info and warning messages straight to the platform log service,
 * keeping the cause when one is given, so components log through the same sink as the clone
 * itself.
 */
package blackboard.admin.persist.course.impl.clone.operator.extension;

import blackboard.platform.cx.component.CxComponentLogger;
import blackboard.platform.log.LogServiceFactory;

public class CopyComponentLogger implements CxComponentLogger
{
  public void logError(String error)
  {
    LogServiceFactory.getInstance().logError(error);
  }

  public void logError(String error, Throwable cause)
  {
    LogServiceFactory.getInstance().logError(error, cause);
  }

  public void logInfo(String info)
  {
    LogServiceFactory.getInstance().logInfo(info);
  }

  public void logWarning(String warning)
  {
    LogServiceFactory.getInstance().logWarning(warning);
  }
}
