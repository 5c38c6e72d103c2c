/*
 * Runs a person snapshot session end to end: open a session on the SYSTEM data source, save a
 * batch under it, remove one record, then close it. PersonLoader and the temporary session manager
 * check each step, by batch uid and by session id. save needs the id that createSession returned.
 */
package blackboard.admin.snapshot.persist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.user.Person;
import blackboard.admin.manager.TemporarySnapshotSessionManager;
import blackboard.admin.manager.impl.TemporarySnapshotSessionManagerFactory;
import blackboard.admin.persist.user.PersonLoader;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceRuntimeException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * A person snapshot session through PersonPersister: batch saves and removes in a session.
 */
class PersonSnapshotSessionTest
{
  /**
   * Builds a record with only a batch uid, a user name and a fixed family name; the remove step
   * passes a null user name.
   */
  private static Person person(String batchUid, String userName)
  {
    Person p = new Person();
    p.setBatchUid(batchUid);
    p.setUserName(userName);
    p.setFamilyName("Sessionby");
    return p;
  }

  @Test
  void aSessionSavesTheGoodRowsReportsTheBadOneAndCloses() throws Exception
  {
    PersonPersister persister = PersonPersister.Default.getInstance();
    PersonLoader loader = PersonLoader.Default.getInstance();
    TemporarySnapshotSessionManager sessions = TemporarySnapshotSessionManagerFactory.getInstance();

    // The test expects one stored session row for the new id right after creation.
    String session = persister.createSession("SYSTEM");
    assertEquals(1, sessions.loadBySessionId(session).size());

    // the third person takes the first one's user name (USERS_AK2): only that row fails
    Person bad = person("j5-p3", "j5one");
    // The test expects row failures to be collected in Results, not thrown, with the other rows
    // still saved.
    Results results = persister.save(Arrays.asList(person("j5-p1", "j5one"), person("j5-p2", "j5two"), bad), session);
    assertEquals(1, results.getErrorCount());
    // assertSame checks that the error holds the caller's own object, so errors can be matched to
    // inputs by identity.
    assertSame(bad, results.getError(0).getObject());
    assertTrue(results.getError(0).getException().getMessage().contains("USERS_AK2"));
    assertEquals("j5one", loader.load("j5-p1").getUserName());
    assertEquals("j5two", loader.load("j5-p2").getUserName());
    // The failed row must not be stored at all.
    assertThrows(KeyNotFoundException.class, () -> loader.load("j5-p3"));

    // No session id is passed here; a record holding just the batch uid is expected to find and
    // remove the row with no errors.
    Results removed = persister.remove(Collections.singletonList(person("j5-p1", null)));
    assertEquals(0, removed.getErrorCount());
    assertThrows(KeyNotFoundException.class, () -> loader.load("j5-p1"));

    persister.closeSession(session);
    // Closing is expected to drop every row stored for the session.
    assertTrue(sessions.loadBySessionId(session).isEmpty());
  }

  @Test
  void aSessionForAnUnknownDataSourceOrATakenIdIsRefused() throws Exception
  {
    PersonPersister persister = PersonPersister.Default.getInstance();
    assertThrows(KeyNotFoundException.class, () -> persister.createSession("j5-nowhere"));
    // This overload takes an explicit session id; asking for it again while that session is still
    // open must be refused.
    persister.createSession("SYSTEM", "j5-taken");
    assertThrows(PersistenceRuntimeException.class, () -> persister.createSession("SYSTEM", "j5-taken"));
  }
}
