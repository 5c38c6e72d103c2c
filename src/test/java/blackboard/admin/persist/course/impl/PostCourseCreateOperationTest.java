package blackboard.admin.persist.course.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blackboard.admin.data.course.CourseSite;
import blackboard.admin.persist.course.CourseSiteLoader;
import blackboard.admin.persist.course.impl.mapping.AdminCourseInsertDbMap;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.platform.persistence.PersistenceServiceFactory;
import blackboard.platform.queue.QueuedTaskManagerFactory;
import blackboard.platform.queue.data.QueueTask;

import org.junit.jupiter.api.Test;

/**
 * A task of the post-create type ("N") run from the task queue finds the course and calls
 * the listeners registered under the post-create extension point; a missing course or an unreadable id
 * ends in errors.
 */
class PostCourseCreateOperationTest
{
  /**
   * The status is read right after addTask, so the task must have run by the time it returns.
   */
  private static QueueTask run(String courseId) throws Exception
  {
    QueueTask task = new QueueTask();
    task.setType("N");
    // The argument is the course id in external form.
    task.setArguments(courseId);
    QueuedTaskManagerFactory.getInstance().addTask(task);
    return task;
  }

  @Test
  void theQueuedOperationCallsTheRegisteredListenersForTheCourse() throws Exception
  {
    CourseSite cs = new CourseSite();
    cs.setBatchUid("j16-c1");
    cs.setCourseId("J16-C1");
    PersistenceServiceFactory.getInstance().getDbPersistenceManager()
        .runDbQuery(new AdminInsertProcedureQuery(AdminCourseInsertDbMap.MAP, cs), null);
    String courseId = CourseSiteLoader.Default.getInstance().load("j16-c1").getId().toExternalString();

    assertEquals(QueueTask.Status.COMPLETE, run(courseId).getStatus());
    // A readable id that names no course still ends in errors.
    assertEquals(QueueTask.Status.COMPLETE_ERRORS, run("_999999_1").getStatus());
    QueueTask unreadable = run("not-an-id");
    assertEquals(QueueTask.Status.COMPLETE_ERRORS, unreadable.getStatus());
    // Results take the form "bundle|key"; only the unreadable id is checked for its message.
    assertEquals("copy|create.msg.post.operation.error", unreadable.getResults());
  }
}
