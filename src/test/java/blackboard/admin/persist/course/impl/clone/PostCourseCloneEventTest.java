package blackboard.admin.persist.course.impl.clone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blackboard.admin.persist.course.CloneConfig;
import blackboard.data.course.Course;
import blackboard.persist.Id;
import blackboard.platform.log.LogService;
import blackboard.platform.log.LogServiceFactory;
import blackboard.platform.log.impl.FlushableLog;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * J16 (part): the post-copy event goes through the message queue to the listeners registered on the
 * post-clone extension point; the discovery listener's notification shows in the log.
 */
class PostCourseCloneEventTest
{
  @Test
  void postCopyEventReachesTheRegisteredListeners() throws Exception
  {
    StringWriter out = new StringWriter();
    LogService logs = LogServiceFactory.getInstance();
    logs.setDefaultThreadLog(new FlushableLog(out, LogService.Verbosity.INFORMATION));
    try
    {
      Id src = Id.generateId(Course.DATA_TYPE, 7001), tgt = Id.generateId(Course.DATA_TYPE, 7002);
      CloneConfig cfg = new CloneConfig();
      cfg.includeArea(CloneConfig.Area.MEMBERSHIP);
      cfg.setSourceName("j16");
      PostCourseCloneMessageHandler.submit(src, tgt, cfg);
      // a copy for de-cross-listing is left to the de-cross-list listener: no notification
      cfg.setCloneForDecrossList(true);
      PostCourseCloneMessageHandler.submit(src, tgt, cfg);
    }
    finally
    {
      logs.setDefaultThreadLog(null);
    }
    assertEquals("INFORMATION - Discovery notification: course _7002_1, CONTENT_AND_ENROLLMENT, host null, source j16",
                 out.toString().trim());
  }
}
