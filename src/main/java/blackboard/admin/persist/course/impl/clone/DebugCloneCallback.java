/*
 * Prints each clone stage report to output through BbSystemWrapper, after StageReport.logStage
 * formats it from the stage, message and time.
 */
package blackboard.admin.persist.course.impl.clone;

import blackboard.admin.persist.course.CloneCallback;
import blackboard.util.BbSystemWrapper;

public class DebugCloneCallback implements CloneCallback {
  @Override
  public void callback(Stage stage, String strMessage, long lTime) {
    String callBackMessage = StageReport.logStage(stage, strMessage, lTime);
    BbSystemWrapper.println(callBackMessage);
  }
}
