/*
 * Runs the two housekeeping timer tasks directly and checks what they leave in the database, using
 * JDBC through the sql helper. The key-map test makes one fresh snapshot session and one stamped
 * three hours back. It gives each a person row and a key-mapping row, then runs
 * TempKeyMapCleanupTask twice: first with an empty descriptor, then with minutesToInvalid set to
 * 120, so only the second run may remove the old session. The link test inserts four link rows and
 * checks which ones PurgeCorruptLinkTask keeps. Both tests borrow the default connection and
 * release it in a finally block.
 */
package blackboard.admin.persist.course.impl.clone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.TemporarySnapshotSession;
import blackboard.admin.data.user.Person;
import blackboard.admin.manager.TemporarySnapshotSessionManager;
import blackboard.admin.manager.impl.TemporarySnapshotSessionDAO;
import blackboard.admin.manager.impl.TemporarySnapshotSessionManagerFactory;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.db.ConnectionManager;
import blackboard.platform.impl.services.task.TaskDescriptor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The housekeeping timer tasks, run as the timer runs them: old snapshot sessions go with their rows
 * in the temporary tables, and corrupt menu links go.
 */
class HousekeepingTaskTest
{
  /** A count, or the rows an update changed; the args fill the text's placeholders. */
  private static int sql(Connection con, String text, Object... args) throws Exception
  {
    // Each arg is bound in order to the next placeholder, counting from 1 as JDBC requires.
    try (PreparedStatement st = con.prepareStatement(text))
    {
      for (int i = 0; i < args.length; i++)
        st.setObject(i + 1, args[i]);
      // The choice rests only on the text's prefix: text that does not begin with the upper-case
      // word SELECT runs as an update and returns its changed-row count.
      if (!text.startsWith("SELECT"))
        return st.executeUpdate();
      try (ResultSet rs = st.executeQuery())
      {
        // The query is expected to give a single row, such as a COUNT(*), and the cursor is moved
        // onto it before its first column is read; with no row at all, getInt throws an
        // SQLException.
        rs.next();
        return rs.getInt(1);
      }
    }
  }

  @Test
  void keyMapCleanupRemovesSessionsOlderThanItsSettingWithTheirRows() throws Exception
  {
    TemporarySnapshotSessionManager manager = TemporarySnapshotSessionManagerFactory.getInstance();
    String recent = manager.createSnapshotSession();
    // Purging with a 120-minute cut-off right after creating the session must leave that fresh
    // session in place.
    manager.purgeSessionsOlderThan(120);
    assertEquals(1, manager.loadBySessionId(recent).size(), "with no old session, nothing goes");
    Calendar threeHoursAgo = new GregorianCalendar();
    threeHoursAgo.add(Calendar.HOUR, -3);
    // The old session is written straight through the DAO with a start time three hours, or 180
    // minutes, back, which is past the 120-minute limit used later.
    new TemporarySnapshotSessionDAO().persist(new TemporarySnapshotSession("j18-old", threeHoursAgo));
    // Each session gets one person saved under it; the counts checked later show that this leaves
    // one tmp_users row per session, ready to be purged or kept.
    for (String session : new String[] { recent, "j18-old" })
    {
      Person p = new Person();
      p.setBatchUid("j18-" + session);
      p.setUserName(p.getBatchUid());
      assertEquals(0, PersonPersister.Default.getInstance().save(Collections.singletonList(p), session).getErrorCount());
    }

    Connection con = ConnectionManager.getDefaultConnection();
    try
    {
      // One multi-row insert adds a key-mapping row for each of the two sessions.
      sql(con, "INSERT INTO tmp_ccc_key_mappings (session_guid) VALUES (?), (?)", recent, "j18-old");
      TempKeyMapCleanupTask task = new TempKeyMapCleanupTask();
      TaskDescriptor descriptor = new TaskDescriptor();
      // The task reads its settings from the descriptor in init; with no properties set, this run
      // must keep the three-hour-old session.
      task.init(descriptor);
      task.run();
      assertEquals(1, manager.loadBySessionId("j18-old").size(), "without the setting, sessions stay 7 days");
      descriptor.getTaskProperties().setProperty("minutesToInvalid", "120");
      // init is called again after the property is set, so the task picks up the 120-minute limit
      // before its second run.
      task.init(descriptor);
      task.run();

      // After the second run the old session is gone together with its tmp_users and
      // tmp_ccc_key_mappings rows, while the recent session still has exactly one row in each.
      assertTrue(manager.loadBySessionId("j18-old").isEmpty());
      assertEquals(0, sql(con, "SELECT COUNT(*) FROM tmp_users WHERE session_id = ?", "j18-old"));
      assertEquals(0, sql(con, "SELECT COUNT(*) FROM tmp_ccc_key_mappings WHERE session_guid = ?", "j18-old"));
      assertEquals(1, manager.loadBySessionId(recent).size());
      assertEquals(1, sql(con, "SELECT COUNT(*) FROM tmp_users WHERE session_id = ?", recent));
      assertEquals(1, sql(con, "SELECT COUNT(*) FROM tmp_ccc_key_mappings WHERE session_guid = ?", recent));
    }
    finally
    {
      ConnectionManager.releaseDefaultConnection(con);
    }
  }

  @Test
  void corruptLinkPurgeDeletesLinksThatPointAtNothing() throws Exception
  {
    Connection con = ConnectionManager.getDefaultConnection();
    try (Statement st = con.createStatement())
    {
      // Row 9101 refers to nothing; each of the other three sets exactly one of the
      // table-of-contents, content or announcement keys.
      st.executeUpdate("INSERT INTO link (pk1, course_toc_pk1, course_contents_pk1, announcements_pk1) VALUES "
                       + "(9101, NULL, NULL, NULL), (9102, 5, NULL, NULL), (9103, NULL, 6, NULL), (9104, NULL, NULL, 7)");
      new PurgeCorruptLinkTask().run();

      // Only rows in the inserted key range are collected, in key order, so the list comparison
      // below does not depend on the database's row order.
      List<Long> left = new ArrayList<Long>();
      try (ResultSet rs = st.executeQuery("SELECT pk1 FROM link WHERE pk1 BETWEEN 9101 AND 9104 ORDER BY pk1"))
      {
        while (rs.next())
          left.add(rs.getLong(1));
      }
      // Only 9101, whose three keys are all null, is removed.
      assertEquals(Arrays.asList(9102L, 9103L, 9104L), left);
    }
    finally
    {
      ConnectionManager.releaseDefaultConnection(con);
    }
  }
}
