/*
 * Saves, loads and removes observer associations among three persons created once before the
 * tests, and checks validate. An association pairs an observer batch uid with the batch uid of the
 * user being observed. Loads go either by the pair or by a template holding a % pattern. The
 * validate test saves its own pair, j4-other observing j4-child, so the count taken for observer
 * j4-parent in the first test stays at two whichever test runs first.
 */
package blackboard.admin.persist.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blackboard.admin.data.user.ObserverAssociation;
import blackboard.admin.data.user.Person;
import blackboard.data.ValidationException;
import blackboard.persist.KeyNotFoundException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Observer associations saved, loaded and removed through ObserverAssociationPersister and
 * ObserverAssociationLoader, on the H2 stand-in.
 */
class ObserverAssociationPersisterTest
{
  @BeforeAll
  static void persons() throws Exception
  {
    for (String uid : new String[] { "j4-parent", "j4-child", "j4-other" })
    {
      Person p = new Person();
      p.setBatchUid(uid);
      p.setUserName(uid);
      PersonPersister.Default.getInstance().save(p);
    }
  }

  private static ObserverAssociation association(String observer, String observee)
  {
    ObserverAssociation a = new ObserverAssociation();
    a.setObserverBatchUid(observer);
    a.setUsersBatchUid(observee);
    return a;
  }

  @Test
  void associationsAreSavedLoadedAndRemoved() throws Exception
  {
    ObserverAssociationPersister persister = ObserverAssociationPersister.Default.getInstance();
    ObserverAssociationLoader loader = ObserverAssociationLoader.Default.getInstance();

    ObserverAssociation saved = association("j4-parent", "j4-child");
    persister.save(saved);
    // save fills in the id on the object passed to it.
    assertTrue(saved.getId().isSet());
    persister.save(association("j4-parent", "j4-other"));

    ObserverAssociation loaded = loader.load("j4-parent", "j4-child");
    assertEquals(saved.getId(), loaded.getId());
    assertEquals("j4-child", loaded.getUsersBatchUid());
    // No data source was given, so the loaded association reports SYSTEM.
    assertEquals("SYSTEM", loaded.getDataSourceBatchUid());

    ObserverAssociation template = new ObserverAssociation();
    template.setObserverBatchUid("j4-parent");
    // A template with only the observer set matches both of j4-parent's associations.
    assertEquals(2, loader.load(template).size());
    // The pattern j4-o% narrows the match to j4-other.
    template.setUsersBatchUid("j4-o%");
    assertEquals("j4-other", loader.load(template).get(0).getUsersBatchUid());

    persister.remove(association("j4-parent", "j4-child"));
    assertThrows(KeyNotFoundException.class, () -> loader.load("j4-parent", "j4-child"));
    // Removing a pair that is already gone throws KeyNotFoundException instead of doing nothing.
    assertThrows(KeyNotFoundException.class, () -> persister.remove(association("j4-parent", "j4-child")));
  }

  @Test
  void validateRefusesSelfObservationAndAnExistingPair() throws Exception
  {
    // An observer paired with itself fails validation.
    assertThrows(ValidationException.class, () -> association("j4-child", "j4-child").validate());

    ObserverAssociationPersister.Default.getInstance().save(association("j4-other", "j4-child"));
    // An unsaved object with the same pair as a saved association fails validation, so validate
    // checks stored rows.
    assertThrows(ValidationException.class, () -> association("j4-other", "j4-child").validate());
    // The reversed pair counts as a different association and passes.
    association("j4-child", "j4-other").validate();
  }
}
