package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.admin.snapshot.config.MsgConstants;

/**
 * Simple utility for start/stop logging of stages in the callback process
 */
public class StageReport
{
  /**
   *
   * @param stage the current stage
   * @param message a call method description
   * @param time the number of milliseconds the stage took to complete
   * @return Stage output
   */
  public static String logStage(CloneCallback.Stage stage, String message, long time)
  {
    // Builds one multi-line block per stage, each line ended by MsgConstants.MSG_CRLF.
    StringBuilder sb = new StringBuilder();

    sb.append("... Callback ...");
    sb.append(MsgConstants.MSG_CRLF);
    sb.append("Stage : " + stage);
    sb.append(MsgConstants.MSG_CRLF);
    sb.append("Message : " + message);
    sb.append(MsgConstants.MSG_CRLF);
    // Milliseconds become seconds as a float, so 2500 ms prints as 2.5.
    sb.append("Time(s) : " + time / 1000.0f);
    sb.append(MsgConstants.MSG_CRLF);
    sb.append("...............");
    sb.append(MsgConstants.MSG_CRLF);

    return sb.toString();
  }
}
