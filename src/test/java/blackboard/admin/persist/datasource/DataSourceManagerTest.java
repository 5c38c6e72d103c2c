/*
 * Tests DataSourceManager's create, modify, load and delete, and the disabling and purging of
 * records tied to a data source. These run both by direct call and as a QueueTask from
 * DataSourceQueuedOperation run through the queue manager. savePerson files persons under a data
 * source batch uid, so each disable or purge can be checked per person with PersonLoader. A person
 * under SYSTEM is kept throughout to show that only the named source's records change. A second
 * test queues a purge for a batch uid that was never created.
 */
package blackboard.admin.persist.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blackboard.admin.data.IAdminObject.RowStatus;
import blackboard.admin.data.datasource.DataSource;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.datasource.DataSourceManager.EntityType;
import blackboard.admin.persist.datasource.impl.DataSourceQueuedOperation;
import blackboard.admin.persist.datasource.impl.DataSourceQueuedOperation.Mode;
import blackboard.admin.persist.user.PersonLoader;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.queue.QueuedTaskManagerFactory;
import blackboard.platform.queue.data.QueueTask;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * Data sources created, changed and loaded, and the records of one disabled and purged, directly and
 * through the queued DataSourceQueuedOperation.
 */
class DataSourceManagerTest
{
  private static void savePerson(String batchUid, String dataSourceBatchUid) throws Exception
  {
    Person p = new Person();
    p.setBatchUid(batchUid);
    p.setUserName(batchUid);
    // The data source is named by batch uid; the person is filed under it when saved.
    p.setDataSourceBatchUid(dataSourceBatchUid);
    PersonPersister.Default.getInstance().save(p);
  }

  private static QueueTask queue(Mode mode, String batchUid, EntityType entity) throws Exception
  {
    // A null entity passes a null list to createTask and a given entity becomes a one-element
    // list; the last argument is null in every call.
    QueueTask task = DataSourceQueuedOperation.createTask(mode, batchUid,
        entity == null ? null : Collections.singletonList(entity), null);
    // Callers read the status as soon as this returns, so the task has already run inside addTask.
    QueuedTaskManagerFactory.getInstance().addTask(task);
    return task;
  }

  @Test
  void dataSourcesAreKeptAndTheirRecordsDisabledAndPurged() throws Exception
  {
    DataSourceManager dsm = DataSourceManagerFactory.getInstance();
    DataSourceLoader loader = DataSourceLoader.Default.getInstance();
    PersonLoader persons = PersonLoader.Default.getInstance();

    DataSource ds = dsm.create("j6-ds", "J6 source");
    ds.setDescription("J6 source, changed");
    // create returns the new data source, which is edited and written back with modify; a reload
    // by batch uid must show the new description and the same id.
    dsm.modify(ds);
    DataSource loaded = dsm.loadByBatchUid("j6-ds");
    assertEquals("J6 source, changed", loaded.getDescription());
    assertEquals(ds.getId(), loaded.getId());
    // The default data source is the one whose batch uid is SYSTEM.
    assertEquals("SYSTEM", loader.loadDefault().getBatchUid());

    savePerson("j6-a", "j6-ds");
    savePerson("j6-b", "j6-ds");
    savePerson("j6-system", "SYSTEM");

    // a cut-off before the rows were last changed leaves them enabled
    Calendar hourAgo = new GregorianCalendar();
    hourAgo.add(Calendar.HOUR, -1);
    // A cut-off an hour back changes nothing, because the persons were saved just now, after it.
    dsm.disableEntity("j6-ds", EntityType.Person, hourAgo);
    assertEquals(RowStatus.ENABLED, persons.load("j6-a").getRowStatus());

    // A queued Disable with a null entity list disables both j6-ds persons and leaves the SYSTEM
    // person enabled.
    assertEquals(QueueTask.Status.COMPLETE, queue(Mode.Disable, "j6-ds", null).getStatus());
    assertEquals(RowStatus.DISABLED, persons.load("j6-a").getRowStatus());
    assertEquals(RowStatus.DISABLED, persons.load("j6-b").getRowStatus());
    assertEquals(RowStatus.ENABLED, persons.load("j6-system").getRowStatus());

    // A queued Purge limited to Person deletes the j6-ds persons; loading the SYSTEM person must
    // still succeed without throwing.
    assertEquals(QueueTask.Status.COMPLETE, queue(Mode.Purge, "j6-ds", EntityType.Person).getStatus());
    assertThrows(KeyNotFoundException.class, () -> persons.load("j6-a"));
    assertThrows(KeyNotFoundException.class, () -> persons.load("j6-b"));
    persons.load("j6-system");

    // delete by batch uid removes the data source itself.
    dsm.delete("j6-ds");
    assertThrows(KeyNotFoundException.class, () -> loader.loadByBatchUid("j6-ds"));

    DataSource other = dsm.create("j6-ds2", "J6 other");
    // removeById deletes by id instead; a second call on the same id throws KeyNotFoundException.
    DataSourcePersister.Default.getInstance().removeById(other.getId());
    assertThrows(KeyNotFoundException.class, () -> loader.loadByBatchUid("j6-ds2"));
    assertThrows(KeyNotFoundException.class, () -> DataSourcePersister.Default.getInstance().removeById(other.getId()));
  }

  @Test
  void aQueuedOperationOnAnUnknownDataSourceEndsInError() throws Exception
  {
    // A queued operation on an unknown data source ends as COMPLETE_ERRORS instead of throwing out
    // of addTask.
    assertEquals(QueueTask.Status.COMPLETE_ERRORS, queue(Mode.Purge, "j6-nowhere", null).getStatus());
  }
}
