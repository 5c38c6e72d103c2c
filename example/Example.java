import blackboard.admin.data.user.Person;
import blackboard.admin.persist.user.PersonLoader;
import blackboard.admin.persist.user.PersonPersister;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the platform calling the module: saves the persons in example/persons.csv through
 * PersonPersister, then loads them back by batch uid and by template and prints them.
 */
public class Example
{
  public static void main(String[] args) throws Exception
  {
    PersonPersister persister = PersonPersister.Default.getInstance();
    PersonLoader loader = PersonLoader.Default.getInstance();

    for (String line : Files.readAllLines(Paths.get(args.length > 0 ? args[0] : "example/persons.csv")))
    {
      if (line.isBlank() || line.startsWith("#"))
        continue;
      String[] f = line.split(",");
      Person p = new Person();
      p.setBatchUid(f[0]);
      p.setUserName(f[1]);
      p.setGivenName(f[2]);
      p.setFamilyName(f[3]);
      p.setEmailAddress(f[4]);
      persister.save(p);
      System.out.println("saved " + f[0] + " as " + p.getId().toExternalString());
    }

    Person ada = loader.load("ex-ada");
    System.out.println("by batch uid ex-ada: " + describe(ada));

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
