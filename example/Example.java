import blackboard.admin.data.user.Person;
import blackboard.admin.persist.user.PersonLoader;
import blackboard.admin.persist.user.PersonPersister;
import blackboard.admin.snapshot.authority.Authority;
import blackboard.admin.snapshot.authority.RuntimeAuthority;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Plays the platform calling the module: reads the persons of the snapshot file example/persons.xml
 * with the module's parser, saves them through PersonPersister, then loads them back by batch uid
 * and by template and prints them.
 */
public class Example
{
  /**
   * With no argument the snapshot is read from example/persons.xml, relative to the working
   * directory.
   */
  public static void main(String[] args) throws Exception
  {
    PersonPersister persister = PersonPersister.Default.getInstance();
    PersonLoader loader = PersonLoader.Default.getInstance();

    Reader snapshot = Files.newBufferedReader(Paths.get(args.length > 0 ? args[0] : "example/persons.xml"));
    RuntimeAuthority authority = new RuntimeAuthority(new Properties(), snapshot, Authority.Operation.MANUAL);
    // The snapshot is parsed by execute, so getObjectList is only filled after this call.
    authority.execute();
    for (Object record : authority.getObjectList())
    {
      // Every record of this snapshot must be a Person, or the cast throws.
      Person p = (Person) record;
      persister.save(p);
      // The id is printed after save, once the record has been persisted.
      System.out.println("saved " + p.getBatchUid() + " as " + p.getId().toExternalString());
    }

    Person ada = loader.load("ex-ada");
    System.out.println("by batch uid ex-ada: " + describe(ada));

    // A new Person has no dirty attributes, so only the email address set next becomes a
    // condition.
    Person template = new Person();
    template.setEmailAddress("%@example.org");
    for (Person p : loader.load(template))
      System.out.println("by template email %@example.org: " + describe(p));
  }

  private static String describe(Person p)
  {
    return p.getBatchUid() + " " + p.getUserName() + " (" + p.getGivenName() + " " + p.getFamilyName() + ", "
        + p.getEmailAddress() + ", data source " + p.getDataSourceBatchUid() + ")";
  }
}
