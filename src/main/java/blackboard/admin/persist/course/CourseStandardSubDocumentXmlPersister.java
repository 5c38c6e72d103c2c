package blackboard.admin.persist.course;

import blackboard.admin.data.course.CourseStandardSubDocument;
import blackboard.data.ValidationException;
import blackboard.persist.Persister;
import blackboard.persist.XmlPersisterFactory;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Writes course standard sub documents into an XML Document rather than the database.
 */
public interface CourseStandardSubDocumentXmlPersister extends Persister
{
  /**
   * Lookup key passed to XmlPersisterFactory; it must match the name registered with the XML
   * persistence manager.
   */
  public static final String TYPE = "CourseStandardSubDocumentXmlPersister";

  /**
   * Factory built once at interface initialization and typed to this interface.
   */
  public static final XmlPersisterFactory<CourseStandardSubDocumentXmlPersister> Default =
      XmlPersisterFactory.newInstance(CourseStandardSubDocumentXmlPersister.class, TYPE);

  /**
   * Persists a list of 0 or more {@link CourseStandardSubDocument} objects to the
   * given {@link Document}.
   * 
   * @param subDocuments
   *          The list of CourseStandardSubDocuments to persist.
   * @param parent
   *          The parent Document.
   * @throws ValidationException
   */
  public void persist(List<CourseStandardSubDocument> subDocuments, Document parent) throws ValidationException;
}
