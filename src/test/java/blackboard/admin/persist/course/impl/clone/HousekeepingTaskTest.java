package blackboard.admin.persist.course.impl.clone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.TemporarySnapshotSession;
import blackboard.admin.manager.TemporarySnapshotSessionManager;
import blackboard.admin.manager.impl.TemporarySnapshotSessionDAO;
import blackboard.admin.manager.impl.TemporarySnapshotSessionManagerFactory;
import blackboard.db.ConnectionManager;
import blackboard.platform.impl.services.task.TaskDescriptor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * J18: the housekeeping timer tasks, run as the timer runs them.
 */
class HousekeepingTaskTest
{
  @Test
  void keyMapCleanupRemovesSessionsOlderThanItsSetting() throws Exception
  {
    TemporarySnapshotSessionManager manager = TemporarySnapshotSessionManagerFactory.getInstance();
    String recent = manager.createSnapshotSession();
    Calendar threeHoursAgo = new GregorianCalendar();
    threeHoursAgo.add(Calendar.HOUR, -3);
    new TemporarySnapshotSessionDAO().persist(new TemporarySnapshotSession("j18-cleanup-old", threeHoursAgo));

    TempKeyMapCleanupTask task = new TempKeyMapCleanupTask();
    TaskDescriptor descriptor = new TaskDescriptor();
    descriptor.getTaskProperties().setProperty("minutesToInvalid", "120");
    task.init(descriptor);
    task.run();

    assertTrue(manager.loadBySessionId("j18-cleanup-old").isEmpty());
    assertEquals(1, manager.loadBySessionId(recent).size());
  }

  @Test
  void corruptLinkPurgeDeletesLinksThatPointAtNothing() throws Exception
  {
    Connection con = ConnectionManager.getDefaultConnection();
    try (Statement st = con.createStatement())
    {
      st.executeUpdate("INSERT INTO link (pk1, course_toc_pk1, course_contents_pk1, announcements_pk1) VALUES "
                       + "(9101, NULL, NULL, NULL), (9102, 5, NULL, NULL), (9103, NULL, 6, NULL), (9104, NULL, NULL, 7)");
      new PurgeCorruptLinkTask().run();

      List<Long> left = new ArrayList<Long>();
      try (ResultSet rs = st.executeQuery("SELECT pk1 FROM link WHERE pk1 BETWEEN 9101 AND 9104 ORDER BY pk1"))
      {
        while (rs.next())
          left.add(rs.getLong(1));
      }
      assertEquals(Arrays.asList(9102L, 9103L, 9104L), left);
    }
    finally
    {
      ConnectionManager.releaseDefaultConnection(con);
    }
  }
}
