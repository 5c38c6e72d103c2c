package blackboard.admin.persist.course.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blackboard.admin.data.course.CourseSite;
import blackboard.admin.persist.course.CourseEventListener;
import blackboard.admin.persist.course.CourseSiteLoader;
import blackboard.admin.persist.course.impl.clone.DecrossListPostCloneCourseHandler;
import blackboard.admin.persist.course.impl.clone.NautilusPostCloneCourseHandler;
import blackboard.admin.persist.course.impl.mapping.AdminCourseInsertDbMap;
import blackboard.admin.persist.impl.AdminInsertProcedureQuery;
import blackboard.platform.extension.service.ExtensionRegistryFactory;
import blackboard.platform.persistence.PersistenceServiceFactory;
import blackboard.platform.queue.QueuedTaskManagerFactory;
import blackboard.platform.queue.data.QueueTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * J16 (part): a task of the post-create type ("N") run from the task queue finds the course and calls
 * the listeners registered under the post-create extension point; a missing course ends in errors.
 */
class PostCourseCreateOperationTest
{
  private static QueueTask run(String courseId) throws Exception
  {
    QueueTask task = new QueueTask();
    task.setType("N");
    task.setArguments(courseId);
    QueuedTaskManagerFactory.getInstance().addTask(task);
    return task;
  }

  @Test
  void theQueuedOperationCallsTheRegisteredListenersForTheCourse() throws Exception
  {
    List<Class<?>> listeners = new ArrayList<Class<?>>();
    for (Object listener : ExtensionRegistryFactory.getInstance()
        .getExtensions(CourseEventListener.POST_CREATE_EXTENSION_POINT))
      listeners.add(listener.getClass());
    assertEquals(Arrays.asList(DecrossListPostCloneCourseHandler.class, NautilusPostCloneCourseHandler.class),
                 listeners);

    CourseSite cs = new CourseSite();
    cs.setBatchUid("j16-c1");
    cs.setCourseId("J16-C1");
    PersistenceServiceFactory.getInstance().getDbPersistenceManager()
        .runDbQuery(new AdminInsertProcedureQuery(AdminCourseInsertDbMap.MAP, cs), null);
    String courseId = CourseSiteLoader.Default.getInstance().load("j16-c1").getId().toExternalString();

    assertEquals(QueueTask.Status.COMPLETE, run(courseId).getStatus());
    assertEquals(QueueTask.Status.COMPLETE_ERRORS, run("_999999_1").getStatus());
    QueueTask unreadable = run("not-an-id");
    assertEquals(QueueTask.Status.COMPLETE_ERRORS, unreadable.getStatus());
    assertEquals("copy|create.msg.post.operation.error", unreadable.getResults());
  }
}
