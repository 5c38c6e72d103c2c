package blackboard.admin.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.TemporarySnapshotSession;
import blackboard.admin.data.user.Person;
import blackboard.admin.manager.impl.TemporarySnapshotSessionDAO;
import blackboard.admin.manager.impl.TemporarySnapshotSessionManagerFactory;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.db.ConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * J18 (part): purging snapshot sessions older than some minutes, with their rows in the temporary tables.
 */
class TemporarySnapshotSessionPurgeTest
{
  private static int count(String sql, String arg) throws Exception
  {
    Connection con = ConnectionManager.getDefaultConnection();
    try (PreparedStatement st = con.prepareStatement(sql))
    {
      st.setString(1, arg);
      if (sql.startsWith("INSERT"))
        return st.executeUpdate();
      try (ResultSet rs = st.executeQuery())
      {
        rs.next();
        return rs.getInt(1);
      }
    }
    finally
    {
      ConnectionManager.releaseDefaultConnection(con);
    }
  }

  private static void saveInSession(String batchUid, String session) throws Exception
  {
    Person p = new Person();
    p.setBatchUid(batchUid);
    p.setUserName(batchUid);
    assertEquals(0, PersonPersister.Default.getInstance().save(Collections.singletonList(p), session).getErrorCount());
  }

  @Test
  void oldSessionsAndTheirRowsGoRecentOnesStay() throws Exception
  {
    TemporarySnapshotSessionManager manager = TemporarySnapshotSessionManagerFactory.getInstance();
    String recent = manager.createSnapshotSession();
    saveInSession("j18-recent", recent);
    count("INSERT INTO tmp_ccc_key_mappings (session_guid) VALUES (?)", recent);

    // with no session old enough nothing goes
    manager.purgeSessionsOlderThan(60);
    assertEquals(1, manager.loadBySessionId(recent).size());
    assertEquals(1, count("SELECT COUNT(*) FROM tmp_users WHERE session_id = ?", recent));

    Calendar twoHoursAgo = new GregorianCalendar();
    twoHoursAgo.add(Calendar.HOUR, -2);
    new TemporarySnapshotSessionDAO().persist(new TemporarySnapshotSession("j18-old", twoHoursAgo));
    saveInSession("j18-old-person", "j18-old");
    count("INSERT INTO tmp_ccc_key_mappings (session_guid) VALUES (?)", "j18-old");

    manager.purgeSessionsOlderThan(60);
    assertTrue(manager.loadBySessionId("j18-old").isEmpty());
    assertEquals(0, count("SELECT COUNT(*) FROM tmp_users WHERE session_id = ?", "j18-old"));
    assertEquals(0, count("SELECT COUNT(*) FROM tmp_ccc_key_mappings WHERE session_guid = ?", "j18-old"));
    assertEquals(1, manager.loadBySessionId(recent).size());
    assertEquals(1, count("SELECT COUNT(*) FROM tmp_users WHERE session_id = ?", recent));
    assertEquals(1, count("SELECT COUNT(*) FROM tmp_ccc_key_mappings WHERE session_guid = ?", recent));
  }
}
