package blackboard.admin.persist.category;

import blackboard.admin.data.category.CourseCategory;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.PersistenceException;
import blackboard.persist.Persister;
import blackboard.platform.api.PublicAPI;
import blackboard.platform.persistence.PersistenceServiceFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Defines XML persistence functionality for the
 * {@link blackboard.admin.data.category.CourseCategory} domain object.
 *
 * @see blackboard.admin.data.category.CourseCategory
 */
@PublicAPI
public interface CourseCategoryXmlPersister extends Persister
{
  /**
   * Use to register the implementation of this Persister with the persistence
   * manager.
   */
  public static final String TYPE = "CourseCategoryXmlPersister";

  /**
   * Persists an XML representation of a course category object from
   * the bean values.
   *
   * @param oObject
   *   The source database persisted object from which attribute mappings
   *   are to be resolved.  This object should not be null.
   *
   * @param doc
   *   The XML document being created.
   *
   */
  public Element persist(CourseCategory oObject, Document doc);

  /**
   * Static inner class that provides access to the default instance of this
   * persistence object.
   */
  public static final class Default
  {
    /**
     * Gets the {@link CourseCategoryXmlPersister} for this interface.
     *
     * @return
     *   The {@link CourseCategoryXmlPersister}.
     *
     * @throws PersistenceException
     */
    public static CourseCategoryXmlPersister getInstance()
        throws PersistenceException
    {
      // Uses the XML persistence manager rather than the database one.
      BbPersistenceManager pm = PersistenceServiceFactory.getInstance()
          .getXmlPersistenceManager();

      // TYPE must match the XML persister's registration name.
      return (CourseCategoryXmlPersister) pm.getPersister(TYPE);
    }
  }
}
