/*
 * Declares a snapshot persister for course standard sub-documents with no methods of its own.
 * Default is a database persister factory built from this interface's class and TYPE.
 */
package blackboard.admin.persist.course;

import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.admin.snapshot.persist.SnapshotPersister;
import blackboard.persist.DbPersisterFactory;
import blackboard.persist.Persister;

public interface CourseStandardSubDocumentPersister extends Persister, SnapshotPersister<CourseStandardSubDocument>
{
  public static final String TYPE = "CourseStandardSubDocumentPersister";

  public static final DbPersisterFactory<CourseStandardSubDocumentPersister> Default =
      DbPersisterFactory.newInstance(CourseStandardSubDocumentPersister.class, TYPE);
}
