/*
 * Tests PersonPersister's save, insert, update, changeKey and remove, and PersonLoader's load by
 * batch uid and by template. A save or update given only some fields changes just those, as later
 * loads show the other columns intact. Template loads match % patterns, an explicit null email and
 * a modified-date bound. A second test checks that inserting a duplicate batch uid raises
 * ConstraintViolationException, whose message names the constraint.
 */
package blackboard.admin.persist.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.user.Person;
import blackboard.db.ConstraintViolationException;
import blackboard.persist.KeyNotFoundException;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * Persons saved, inserted, updated, re-keyed and removed through PersonPersister, and loaded
 * through PersonLoader, on the H2 stand-in.
 */
class PersonPersisterTest
{
  private static Person person(String batchUid, String userName, String familyName)
  {
    Person p = new Person();
    p.setBatchUid(batchUid);
    p.setUserName(userName);
    p.setGivenName("Ann");
    p.setFamilyName(familyName);
    p.setEmailAddress(userName + "@example.org");
    return p;
  }

  @Test
  void personsAreSavedLoadedChangedAndRemoved() throws Exception
  {
    PersonPersister persister = PersonPersister.Default.getInstance();
    PersonLoader loader = PersonLoader.Default.getInstance();
    // A time one minute back, before any row here is written, used later as a modified-date bound.
    Calendar before = new GregorianCalendar();
    before.add(Calendar.MINUTE, -1);

    Person saved = person("j3-p1", "j3one", "Quillfeather");
    persister.save(saved);
    assertTrue(saved.getId().isSet());

    // a second save with only the given name set changes only that column
    Person change = new Person();
    change.setBatchUid("j3-p1");
    change.setGivenName("Anna");
    persister.save(change);
    Person loaded = loader.load("j3-p1");
    assertEquals("Anna", loaded.getGivenName());
    assertEquals("Quillfeather", loaded.getFamilyName());
    assertEquals("j3one@example.org", loaded.getEmailAddress());
    assertEquals(saved.getId(), loaded.getId());
    assertEquals("SYSTEM", loaded.getDataSourceBatchUid());

    Person inserted = person("j3-p2", "j3two", "Quillman");
    // The email is cleared, so this person differs from j3-p1 in the null-email template below.
    inserted.setEmailAddress(null);
    persister.insert(inserted);
    Person update = new Person();
    update.setBatchUid("j3-p2");
    update.setStudentId("S-2");
    // update, like save, writes only the student id that was set here.
    persister.update(update);
    assertEquals("S-2", loader.load("j3-p2").getStudentId());

    Person template = new Person();
    template.setFamilyName("Quill%");
    // Quill% matches both Quillfeather and Quillman.
    assertEquals(2, loader.load(template).size());
    // Setting the email to null explicitly, unlike leaving it unset, adds a filter for a null
    // email, and only j3-p2 has one; the count drops from 2 to 1.
    template.setEmailAddress(null);
    assertEquals("j3-p2", loader.load(template).get(0).getBatchUid());
    assertEquals(1, loader.load(template).size());
    Person dated = new Person();
    dated.setFamilyName("Quill%");
    dated.setModifiedDate(before);
    // With the time one minute back both persons match, as both were changed since then; a time an
    // hour ahead matches none.
    assertEquals(2, loader.load(dated).size());
    Calendar later = new GregorianCalendar();
    later.add(Calendar.HOUR, 1);
    dated.setModifiedDate(later);
    assertTrue(loader.load(dated).isEmpty());

    Person key = new Person();
    key.setBatchUid("j3-p2");
    // changeKey rewrites the batch uid both in the database and on the object passed, and the
    // student id moves with it to the new key.
    persister.changeKey(key, "j3-p3");
    assertEquals("j3-p3", key.getBatchUid());
    assertEquals("S-2", loader.load("j3-p3").getStudentId());
    assertThrows(KeyNotFoundException.class, () -> loader.load("j3-p2"));

    // remove is given the re-keyed object, so it acts on j3-p3.
    persister.remove(key);
    assertThrows(KeyNotFoundException.class, () -> loader.load("j3-p3"));
  }

  @Test
  void insertingAnExistingBatchUidIsAConstraintViolation() throws Exception
  {
    PersonPersister persister = PersonPersister.Default.getInstance();
    persister.insert(person("j3-dup", "j3dup", "Dupont"));
    ConstraintViolationException e = assertThrows(ConstraintViolationException.class,
        () -> persister.insert(person("j3-dup", "j3dup2", "Dupont")));
    // The exception message is the name of the violated unique key.
    assertEquals("USERS_AK1", e.getMessage());
  }
}
