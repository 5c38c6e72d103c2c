/*
 * Reports course copy progress to a data integration's log. Each callback stage except TERMINUS is
 * written as one multi-line debug message, and only when that log has debug enabled. The logger is
 * looked up once per data integration in the constructor.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.snapshot.config.MsgConstants;
import blackboard.platform.dataintegration.DataIntegration;
import blackboard.platform.dataintegration.DataIntegrationLogFactory;
import blackboard.platform.log.Log;

public class DataIntegrationCloneCallback implements CloneCallback
{
  private final DataIntegration _di;

  private final Log _logger;

  public DataIntegrationCloneCallback(DataIntegration di)
  {
    _di = di;
    _logger = DataIntegrationLogFactory.getInstanceByDataIntegration(_di);
  }
  
  
  /* (non-Javadoc)
   * @see blackboard.admin.persist.course.CloneCallback#callback(blackboard.admin.persist.course.CloneCallback.Stage, java.lang.String, long)
   */
  
  public void callback(Stage stage, String strMessage, long lTime)
  {
    // TERMINUS callbacks are ignored entirely.
    if (stage != Stage.TERMINUS)
    {
      // The message is only built when debug is enabled, so there is no string-building cost
      // otherwise.
      if (_logger.isDebugEnabled())
      {
        StringBuilder sb = new StringBuilder();

        sb.append("Copy Callback ...");
        sb.append(MsgConstants.MSG_CRLF);
        sb.append("Stage : ").append(stage);
        sb.append(MsgConstants.MSG_CRLF);
        sb.append("Message : ").append(strMessage);
        sb.append(MsgConstants.MSG_CRLF);
        // lTime is divided by 1000 as a float, so 2500 prints as 2.5 under the "Time(s)" label.
        sb.append("Time(s) : ").append(lTime / 1000.0F);
        sb.append(MsgConstants.MSG_CRLF);
        sb.append("...............");
        sb.append(MsgConstants.MSG_CRLF);

        _logger.logDebug(sb.toString());

      }
    }
  }

}
